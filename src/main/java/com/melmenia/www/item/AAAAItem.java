/*
 * Bare LinearLayout item whose initView only stores the given context and JSON object; nothing is
 * drawn from them.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

public class AAAAItem extends LinearLayout {
    Context context;
    JSONObject object;
    public AAAAItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;

    }
}
