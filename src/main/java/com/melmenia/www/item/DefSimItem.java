/*
 * Selectable text row: initView shows the object's name and stores the callback. A tap, wired in
 * DefSimItem_, tags the same JSONObject and hands it to that callback.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.CallBack;

public class DefSimItem extends LinearLayout {

    public DefSimItem(Context context) {
        super(context);
    }

    TextView name;

    Context context;
    JSONObject object;
    String origin;
    CallBack callBack;

    public void initView(Context context, JSONObject object, CallBack callBack) {
        this.object = object;
        this.context = context;
        this.callBack = callBack;
        name.setText(object.getString("name"));
    }

    void outItem() {
        // Writes code 1 and origin "defSimItem" into the caller's own object before passing it on,
        // so the receiver can tell which row type sent it. The mutation stays visible to anyone
        // else holding that object.
        object.put("code", 1);
        object.put("origin", "defSimItem");
        callBack.slove(object);
    }
}
