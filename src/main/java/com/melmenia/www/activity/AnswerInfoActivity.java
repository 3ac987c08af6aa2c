/*
 * Shows the title and description of one service question, fetched from the server by the id extra
 * once the views are bound. loadData tags its request "origin", and callBack fills the two text
 * views only for responses carrying that tag.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.DBHelper;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

import java.util.TreeMap;

public class AnswerInfoActivity extends BaseActivity {

    Context context;
    Intent intent;

    TextView title;
    TextView description;

    private CallBack callBack = new CallBack() {

        @Override
        public void slove(JSONObject object) {
            // Responses with any other origin are ignored, so a reply tagged differently leaves
            // the views unchanged.
            if ("origin".equals(object.getString("origin"))) {
                JSONObject json = object.getJSONObject("data");
                AnswerInfoActivity.this.title.setText(json.getString("title"));
                AnswerInfoActivity.this.description.setText(json.getString("description"));
            }
        }
    };

    void onCreate() {
        context = this;
        // Stores the helper in a static field shared across the app rather than on this activity.
        QuanStatic.dataHelper = DBHelper.getHelper(this);

        PublicUtil.initBarHeight(this,(LinearLayout) findViewById(R.id.outBar));

        intent = this.getIntent();
        loadData();
    }

    void loadData() {
        TreeMap<String, String> postData = new TreeMap<>();
        postData.put("_cmd", "index_service_question_detail");
        postData.put("id", this.intent.getStringExtra("id"));

        OkHttpUtil.syncData(this, "origin", postData, callBack);
    }

    void left() {
        this.finish();
    }

}
