/*
 * One fee line inside a FeeToBePaidItem: initView shows the cost's name and its amount followed by
 * 元.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

public class FeeToBePaidZItem extends LinearLayout {

    Context context;
    JSONObject object;

    TextView name;
    TextView amount;

    public FeeToBePaidZItem(Context context) {
        super(context);
    }

    public void initView(Context context,JSONObject object) {
        this.context = context;
        this.object = object;
        name.setText(object.getString("name"));
        // A missing amount reads as null from getString, and the text becomes "null元".
        amount.setText(object.getString("amount") + "元");
    }

}
