/*
 * List row that shows a record's title and created_at; tapping it opens AnswerInfoActivity_ with
 * the record's id.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.AnswerInfoActivity_;

public class ServiceAnswerItem extends LinearLayout {

    /**
     * Bound by ServiceAnswerItem_ after inflation and null before build.
     */
    TextView title, date;

    Context context;
    JSONObject object;

    public ServiceAnswerItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        title.setText(object.getString("title"));
        date.setText(object.getString("created_at"));
    }

    void outItem() {
        Intent intent = new Intent(context, AnswerInfoActivity_.class);
        intent.putExtra("id", object.getString("id"));
        // Only the id string is put in the intent; title and date are not passed on.
        context.startActivity(intent);
    }
}
