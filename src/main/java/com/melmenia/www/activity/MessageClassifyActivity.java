/*
 * Loads the message categories from usercenter_message_type into items, one row per entry, and
 * loads them again whenever a screen started with request code 1024 returns.
 */
package com.melmenia.www.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.melmenia.www.R;
import com.melmenia.www.item.MessageClassifyItem;
import com.melmenia.www.item.MessageClassifyItem_;
import com.melmenia.www.utils.OkHttpUtil;
import com.melmenia.www.utils.PublicUtil;

import java.util.TreeMap;

/**
 * Message categories, one row each; a row opens that category's messages and the list reloads
 * when they close, so the unread counts are current.
 */
public class MessageClassifyActivity extends BaseActivity {

    LinearLayout items;

    void onCreate() {
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        loadData();
    }

    void loadData() {
        // usercenter_message_type: -> data[]{id, image, name, created_at, unview_count}
        TreeMap<String, String> paraMap = new TreeMap<>();
        paraMap.put("_cmd", "usercenter_message_type");
        OkHttpUtil.syncData(this, "origin", paraMap, object -> {
            // The rows are cleared inside the callback, so a reload replaces them instead of
            // appending; an empty data array leaves the list empty.
            items.removeAllViews();
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.size(); i++) {
                MessageClassifyItem item = MessageClassifyItem_.build(this);
                item.initView(this, data.getJSONObject(i));
                items.addView(item);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked and the result code is ignored, so returning with back
        // also reloads the counts.
        if (1024 == requestCode) {
            loadData();
        }
    }

    void left() {
        finish();
    }

}
