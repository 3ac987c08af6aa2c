/*
 * Shows one message category with its image, loaded through GlideApp, its name and time, and an
 * unread badge. On tap, it opens MessageActivity_ for that category's id. The subclass
 * MessageClassifyItem_ binds the views, which must happen before initView runs.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.activity.MessageActivity_;
import com.melmenia.www.activity.MessageClassifyActivity;
import com.melmenia.www.utils.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageClassifyItem extends LinearLayout {

    Context context;

    CircleImageView image;
    TextView name;
    TextView created_at;
    RoundLinearLayout unview;
    TextView unview_count;

    JSONObject object;

    public MessageClassifyItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object){
        this.context = context;
        this.object = object;

        GlideApp.with(context).load(object.getString("image")).into(image);
        name.setText(object.getString("name"));
        created_at.setText(object.getString("created_at"));
        // The badge is shown only for a count above 0, and a missing count reads as 0. The hidden
        // badge keeps its space, and its count text is set either way.
        if(object.getIntValue("unview_count") > 0){
            unview.setVisibility(View.VISIBLE);
        }else{
            unview.setVisibility(View.INVISIBLE);
        }
        unview_count.setText(object.getString("unview_count"));
    }

    void outItem(){
        // context must be a MessageClassifyActivity, or the cast throws ClassCastException. The
        // result comes back to it under request code 1024.
        MessageClassifyActivity activity = (MessageClassifyActivity)context;
        Intent intent = new Intent(context, MessageActivity_.class);
        intent.putExtra("type_id", object.getString("id"));
        activity.startActivityForResult(intent,1024);
    }

}
