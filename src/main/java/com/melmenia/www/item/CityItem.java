/*
 * List row for one city in CityActivity's picker. initView reads entry i from the activity's
 * jsonArray, shows its name and shades the row grey or white by id. Clicking the row (wired in
 * CityItem_) sends the city back to the caller and closes the activity.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.activity.CityActivity;

public class CityItem extends LinearLayout {


    public CityItem(Context context) {
        super(context);
    }

    TextView name;

    LinearLayout outItem;

    Context context;

    Integer i;
    CityActivity activity;
    JSONObject object;

    public void initView(Context context, Integer i) {
        this.i = i;
        this.context = context;
        // The context must be a CityActivity; any other context throws ClassCastException.
        activity = (CityActivity) context;

        // Row data is read from the activity's shared array, so i must be a valid index into it.
        object = activity.jsonArray.getJSONObject(i);

        name.setText(object.getString("name"));

        // id 0 marks a non-selectable row
        if (object.getIntValue("id") == 0) {
            outItem.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            outItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    void outItem() {
        // Rows with id 0 ignore clicks.
        if (object.getIntValue("id") != 0) {
            Intent intent = new Intent();
            intent.putExtra("cityId", object.getString("id"));
            intent.putExtra("cityName", object.getString("name"));
            // Returns result code 1024 with cityId and cityName as extras, then closes the picker.
            // The caller has to check for 1024.
            activity.setResult(1024, intent);
            activity.finish();
        }
    }
}
