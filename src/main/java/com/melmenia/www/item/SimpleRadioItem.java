/*
 * Radio-button row labelled with a record's title; a tap hands that same record to the caller's
 * CallBack.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.CallBack;

public class SimpleRadioItem extends LinearLayout {

    RadioButton radioButton;
    JSONObject object;
    CallBack callBack;

    public SimpleRadioItem(Context context) {
        super(context);
    }

    public void initView(JSONObject object,CallBack callBack) {
        this.object = object;
        this.callBack = callBack;
        radioButton.setText(object.getString("title"));
    }

    void radioButton() {
        // initView must run before any tap, since callBack is set only there.
        callBack.slove(object);
    }
}
