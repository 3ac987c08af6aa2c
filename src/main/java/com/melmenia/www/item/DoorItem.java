/*
 * Group of door buttons: initView shows the group name, then initItemsView turns the "doors" array
 * into button entities. Those are padded in groups of three and laid out as FlexboxItem rows of
 * three, each sharing the group colour and the callback. The views come from DoorItem_, so
 * instances must be created with build.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.PublicUtil;

public class DoorItem extends LinearLayout {


    public DoorItem(Context context) {
        super(context);
    }

    TextView name;

    LinearLayout outItems;

    RoundLinearLayout outTag;

    Context context;
    JSONObject object;
    CallBack callBack;

    public void initView(Context context, JSONObject object, CallBack callBack) {
        this.context = context;
        this.object = object;
        this.callBack = callBack;

        name.setText(object.getString("name"));
        initItemsView(object.getJSONArray("doors"));
    }

    void initItemsView(JSONArray jsonArray) {

        String color = object.getString("color");
        // The group colour also tints the tag. Color.parseColor throws IllegalArgumentException if
        // "color" is missing or malformed.
        outTag.getDelegate().setBackgroundColor(Color.parseColor(color));

        JSONArray entities = new JSONArray();

        for (int i = 0; i < jsonArray.size(); i++) {

            JSONObject entity = new JSONObject();
            entity.put("id", jsonArray.getJSONObject(i).getIntValue("id"));
            // Underscores in a door name become line breaks, so "A_B" shows as two lines.
            entity.put("text", jsonArray.getJSONObject(i).getString("name").replace("_", "\n"));
            // Fixed height of 200 for every door button.
            entity.put("height", 200);

            entities.add(entity);

        }

        PublicUtil.addColor(entities, color);
        // Called with 3, the number of entities each row takes.
        PublicUtil.replenishEntities(entities, 3);

        // one row per three doors
        for (int index = 0; index < entities.size() / 3; index++) {
            // Integer division means only full groups of three are laid out. With 6 entities, row
            // 0 takes indices 0–2 and row 1 takes 3–5; with 7, the seventh is not shown.
            FlexboxItem item = FlexboxItem_.build(context);
            item.initLockView(context, entities.subList(3 * index, (3 * index) + 3), callBack);
            outItems.addView(item);
        }

    }
}
