/*
 * Row view for one record. initView stores the context and JSON object, loads the logo with Glide,
 * and fills the name, number and latest-entry text. outItem opens the detail screen with the
 * number and id. The view fields must already be bound before initView runs, or it throws.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.ExpressActivity;
import com.melmenia.www.activity.ExpressInfoActivity_;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExpressItem extends LinearLayout {

    TextView content;
    TextView expName;
    CircleImageView logo;
    TextView number;

    Context context;
    JSONObject object;

    public ExpressItem(Context context) {
        super(context);
    }

    /**
     * Reads the context and object stored by initView, so initView must run first. The cast means
     * a click only works when the row sits inside an ExpressActivity, which gets the result under
     * request code 1024.
     */
    void outItem() {
        ExpressActivity context=(ExpressActivity)this.context;
        Intent i = new Intent(this.context, ExpressInfoActivity_.class);
        i.putExtra("no",number.getText().toString());
        i.putExtra("id",object.getString("id"));
        context.startActivityForResult(i,1024);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        GlideApp.with(context).load(object.getString("logo")).into(logo);
        expName.setText(object.getString("expName"));
        number.setText(object.getString("number"));
        JSONArray list = object.getJSONArray("list");
        if (PublicUtil.ckLt(list)) {
            // Uses only the first element of list, joining its time cut to 16 characters with its
            // status. A time shorter than 16 characters throws here.
            String str = list.getJSONObject(0).getString("time").substring(0, 16)
                    + list.getJSONObject(0).getString("status");
            content.setText(str);
        }
    }

}
