/*
 * Shows a survey's results. It reads a JSON "data" extra holding the survey id and requests the
 * survey detail from the server. For each question in the reply it builds a result row and appends
 * it, after copying the survey's overall answered_count into that question object.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.item.SurveyResultItem;
import com.melmenia.www.item.SurveyResultItem_;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.TreeMap;

public class SurverResultActivity extends BaseActivity {
    LinearLayout items;

    Intent intent;
    JSONObject object;
    Context context;
    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            // Replies are handled by their origin tag alone; the code field is not read here.
            String origin = object.getString("origin");
            if ("origin".equals(origin)) {
                JSONObject data = object.getJSONObject("data");
                JSONArray question = data.getJSONArray("question");
                for (int i = 0; i < question.size(); i++) {
                    JSONObject item = question.getJSONObject(i);
                    item.put("answered_count",data.getString("answered_count"));
                    SurveyResultItem surverItem = SurveyResultItem_.build(context);
                    surverItem.initView(context, item);
                    // Rows are only ever appended and nothing clears items, so a second reply
                    // would add every row again.
                    items.addView(surverItem);
                }

            }
        }
    };
    void onCreate() {
        intent = getIntent();
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
       // The extra must parse to a JSON object with an "id", because loadData reads that field.
       object = JSONObject.parseObject(intent.getStringExtra("data"));
        loadData();
    }

    void loadData() {
        TreeMap<String, String> parameter = new TreeMap<>();
        parameter.put("_cmd", "index_council_survey_detail");
        parameter.put("id", object.getString("id"));
        OkHttpUtil.syncData(this, "origin", parameter, callBack);
    }

    void left() {
        finish();
    }
}
