/*
 * Row showing a record's title and value strings; outItem passes that same record back through the
 * CallBack given to initView.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.CallBack;

public class SimpleTitleValueItem extends LinearLayout {

    /**
     * Kept from initView so that outItem can return the exact record that was displayed.
     */
    JSONObject object;
    CallBack callBack;
    TextView title, value;

    public SimpleTitleValueItem(Context context) {
        super(context);
    }

    public void initView(JSONObject object, CallBack callBack) {
        this.object = object;
        this.callBack = callBack;
        title.setText(object.getString("title"));
        value.setText(object.getString("value"));
    }

    void outItem() {
        callBack.slove(object);
    }
}
