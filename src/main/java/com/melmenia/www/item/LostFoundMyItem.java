/*
 * Fills a row for one lost-and-found entry with its title, creation time and status text. On tap,
 * it opens LostFoundInfoActivity_ for that entry's id.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.LostFoundInfoActivity_;

public class LostFoundMyItem extends LinearLayout {

    Context context;

    TextView title;
    TextView created_at;
    TextView status_name;

    JSONObject object;

    public LostFoundMyItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object){
        this.context = context;
        this.object = object;

        title.setText(object.getString("title"));
        created_at.setText(object.getString("created_at"));
        status_name.setText(object.getString("status_name"));
    }

    /**
     * Starts the detail screen with plain startActivity, so no result comes back to the caller.
     */
    void outItem(){
        Intent intent = new Intent(context, LostFoundInfoActivity_.class);
        intent.putExtra("id",object.getString("id"));
        context.startActivity(intent);
    }

}
