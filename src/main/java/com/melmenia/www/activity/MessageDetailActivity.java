/*
 * Requests one message through usercenter_message_detail and shows its title and content once the
 * response arrives; title and content must be bound before onCreate() runs.
 */
package com.melmenia.www.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;

import java.util.TreeMap;

/**
 * One message, by the "id" extra: its title and content.
 */
public class MessageDetailActivity extends BaseActivity {

    TextView title;
    TextView content;

    void onCreate() {
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        // usercenter_message_detail: id -> data{title, content}
        TreeMap<String, String> postData = new TreeMap<>();
        postData.put("_cmd", "usercenter_message_detail");
        // getStringExtra returns null when the extra is missing or is not a String, so the id must
        // be passed as a String.
        postData.put("id", getIntent().getStringExtra("id"));
        OkHttpUtil.syncData(this, "origin", postData, object -> {
            JSONObject json = object.getJSONObject("data");
            title.setText(json.getString("title"));
            content.setText(json.getString("content"));
        });
    }

    void left() {
        finish();
    }

}
