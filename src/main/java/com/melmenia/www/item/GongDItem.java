/*
 * Row for one record showing title, creation time, accdept and status. outItem opens
 * GongDInfoActivity_ with the record's id. pingjia posts a BlackMessage on the default EventBus.
 * The generated subclass binds the fields and wires both clicks.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.GongDInfoActivity_;
import com.melmenia.www.utils.PublicUtil;

import org.greenrobot.eventbus.EventBus;

public class GongDItem extends LinearLayout {

    Button pingjia;
    TextView accdept;
    TextView createTime;
    TextView status;
    TextView title;

    Context context;
    JSONObject object;

    public GongDItem(Context context) {
        super(context);
    }

    /**
     * Uses the context and object stored by initView, so a click before initView throws.
     */
    void outItem() {
        Intent i = new Intent(this.context, GongDInfoActivity_.class);
        i.putExtra("id",object.getString("id"));
        context.startActivity(i);
    }

    /**
     * Every row posts the same "showpingjia" message with no id attached.
     */
    void pingjia() {
        EventBus.getDefault().post(new BlackMessage("showpingjia"));
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        title.setText(object.getString("title"));
        createTime.setText(object.getString("createTime"));
        accdept.setText(PublicUtil.cnSt(object.getString("accdept")," - "));
        status.setText(PublicUtil.cnSt(object.getString("status")," - "));
    }
}
