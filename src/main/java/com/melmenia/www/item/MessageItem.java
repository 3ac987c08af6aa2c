/*
 * Shows one message-centre entry from a JSON object and handles taps on it. initView fills the
 * text, hides the whole row when local_deleted is set, and shows the unread dot unless viewed is
 * 1. A tap marks the entry viewed and opens MessageDetailActivity_ with its id. A long press asks
 * for confirmation, sends a delete command to the server, and on response flags the JSON and hides
 * the row. MessageItem_ binds the view fields before initView may be called.
 */
package com.melmenia.www.item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.activity.MessageDetailActivity_;
import com.melmenia.www.utils.OkHttpUtil;

import java.util.TreeMap;

/**
 * 消息中心
 */
public class MessageItem extends LinearLayout {

    TextView title, content, created_at;
    RoundLinearLayout viewed;
    LinearLayout outItem;
    Context context;
    JSONObject object;

    public MessageItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        title.setText(object.getString("title"));
        content.setText(object.getString("content"));
        created_at.setText(object.getString("created_at"));
        // The dot is reset to VISIBLE first, so a previous entry's INVISIBLE state is not carried
        // over when the item is bound again.
        viewed.setVisibility(View.VISIBLE);
        outItem.setVisibility(object.getBooleanValue("local_deleted") ? View.GONE : View.VISIBLE);
        if (1 == object.getIntValue("viewed")) {
            viewed.setVisibility(View.INVISIBLE);
        }
    }

    void outItem() {
        // Read state is changed only in the local JSON, so a later initView with the same object
        // keeps the dot hidden.
        object.put("viewed", 1);
        viewed.setVisibility(View.INVISIBLE);
        Intent intent = new Intent(context, MessageDetailActivity_.class);
        intent.putExtra("id", object.getString("id"));
        context.startActivity(intent);
    }

    void longOutItem() {
        new AlertDialog.Builder(context).setTitle("删除提示").setMessage("确定要删除此条消息吗?").setPositiveButton("删除", (di, i) -> {
            TreeMap<String, String> paramsMap = new TreeMap<>();
            paramsMap.put("_cmd", "usercenter_message_del");
            paramsMap.put("id", object.getString("id"));
            // Captures the object bound now. If initView rebinds this item before the response
            // arrives, only the original message is flagged and the now-different row stays
            // visible.
            JSONObject target = object;
            OkHttpUtil.syncData(context, "origin", paramsMap, response -> {
                target.put("local_deleted", true);
                if (target == object) {
                    hideItem();
                }
            });
        }).setNegativeButton("取消", (di, i) -> {
        }).show();
    }

    void hideItem() {
        outItem.setVisibility(View.GONE);
    }

}
