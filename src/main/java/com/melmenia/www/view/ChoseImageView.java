package com.melmenia.www.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.CallBack;

/**
 * The "add picture" tile after the picked pictures. A tap hands its object ({"origin":"add"}) to
 * the callback, which opens the picker.
 */
public class ChoseImageView extends LinearLayout {
    JSONObject object;
    CallBack callBack;
    Context context;
    LinearLayout outItem;

    public ChoseImageView(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object, CallBack callBack) {
        this.context = context;
        this.object = object;
        this.callBack = callBack;
    }

    void outItem() {
        callBack.slove(object);
    }
}
