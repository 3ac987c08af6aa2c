/*
 * Shows one survey's questions and submits the chosen answers. onCreate parses the "data" extra,
 * builds one SurveySucrItem for each entry in "question", and shows the submit bar only while
 * "answered" is 0. outSubmit joins each item's options_id, in question order, and posts them with
 * the survey id. callBack marks the survey as answered and hands it back to the caller with result
 * code 1024, and SurveyActivity uses it to replace the list entry.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.item.SurveySucrItem;
import com.melmenia.www.item.SurveySucrItem_;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SurveySucrActivity extends BaseActivity {
    Intent intent;
    Context context;
    TextView title;
    LinearLayout items;
    LinearLayout outSubmit;
    /**
     * Filled in the same order as the views added to items, so the submitted answers follow the
     * question order.
     */
    List<SurveySucrItem> itemList = new ArrayList<>();

    void onCreate() {
        intent = getIntent();
        context = this;
        QuanStatic.dataHelper = DBHelper.getHelper(this);
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        // A missing extra counts as 0; other types keep the title from the layout.
        if (intent.getIntExtra("type", 0) == 0) {
            title.setText("业主问卷调查");
        }
        object = JSONObject.parseObject(intent.getStringExtra("data"));
        JSONArray arr = object.getJSONArray("question");
        for (int i = 0; i < arr.size(); i++) {
            SurveySucrItem item = SurveySucrItem_.build(context);
            item.initView(context, arr.getJSONObject(i));
            items.addView(item);
            itemList.add(item);
        }

        if (object.getIntValue("answered") == 0) {
            outSubmit.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds the parsed survey, and is later changed and returned to the caller, so the caller
     * receives every field it sent, including "index".
     */
    JSONObject object;

    void outSubmit() {
        String options_id = "";
        for (int i = 0; i < itemList.size(); i++) {
            SurveySucrItem item = itemList.get(i);
            // If any question has no chosen option, a toast is shown and nothing is sent.
            if (!PublicUtil.ckSt(item.options_id)) {
                PublicUtil.toast(context, "请选择问卷答案");
                return;
            }
            // For example, options 3 and 7 build "3,7,", and PublicUtil.subStr is applied to that
            // string before it is sent.
            options_id += item.options_id + ",";
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("_cmd", "index_council_survey_submit");
        params.put("id", object.getString("id"));
        params.put("options_id", PublicUtil.subStr(options_id));
        OkHttpUtil.syncData(SurveySucrActivity.this, "origin", params, callBack);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void slove(JSONObject object) {
            // A response tagged "origin" shows the server message, sets "answered" to 1 and
            // returns the whole survey as "data" before closing.
            if ("origin".equals(object.getString("origin"))) {
                PublicUtil.toast(context, object.getString("msg"));
                Intent intent = new Intent();
                SurveySucrActivity.this.object.put("answered", 1);
                intent.putExtra("data", SurveySucrActivity.this.object.toJSONString());
                setResult(1024, intent);
                left();
            }
        }
    };

    void left() {
        finish();
    }
}
