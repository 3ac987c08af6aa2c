/*
 * Shows one points record: its title, the first sixteen characters of created_at, and the integral
 * amount with a sign and colour chosen by type.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

public class JiFenItem extends LinearLayout {

    Context context;
    JSONObject object;

    TextView title;
    TextView created_at;
    TextView integral;

    public JiFenItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        title.setText(object.getString("title"));
        created_at.setText(object.getString("created_at").substring(0, 16));
        integral.setText(object.getString("integral"));
        // Type 1 shows an integral of 20 as "+20" in #F14E45. Any other type shows "-20" in
        // #B3B4B5.
        if(1==object.getIntValue("type")){
            integral.setText("+"+object.getString("integral"));
            integral.setTextColor(Color.parseColor("#F14E45"));
        }else{
            integral.setText("-"+object.getString("integral"));
            integral.setTextColor(Color.parseColor("#B3B4B5"));
        }
    }

}
