/*
 * Card for one year's fees. initView titles it with the year, adds one FeeToBePaidZItem child per
 * entry in costs, and shows the summed amounts in hej. checkbox, run on checkbox clicks, asks the
 * hosting FeeToBePaidActivity to refresh its amount view.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.FeeToBePaidActivity;

public class FeeToBePaidItem extends LinearLayout {

    public TextView hej;
    LinearLayout items;
    TextView title;
    Context context;
    public CheckBox checkbox;
    public JSONObject object;

    public FeeToBePaidItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        title.setText(object.getString("year") + "物业费");
        JSONArray list = object.getJSONArray("costs");
        // Sums each cost's amount as a float. For example, 120.5 and 30 give 150.5, shown as
        // "150.5". A missing costs array throws on size(), and calling initView twice appends the
        // children again.
        float hej = 0;
        for (int i = 0; i < list.size(); i++) {
            JSONObject cost = list.getJSONObject(i);
            FeeToBePaidZItem feeToBePaidZItem = FeeToBePaidZItem_.build(context);
            feeToBePaidZItem.initView(context, cost);
            items.addView(feeToBePaidZItem);
            hej += cost.getFloatValue("amount");
        }
        this.hej.setText("" + hej);
    }

    /**
     * Only works when the context given to initView is a FeeToBePaidActivity.
     */
    void checkbox() {
        ((FeeToBePaidActivity)context).updateAmountView();
    }

}
