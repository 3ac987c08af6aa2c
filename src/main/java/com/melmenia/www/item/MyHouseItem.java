/*
 * Displays one house record: the long name, build and use areas, and parking spaces joined into
 * one line. It also shows costs prefixed with ￥, and one SimpleTitleValueItem row per bound user
 * giving that user's username and mobile. initView must run after MyHouseItem_ has bound the view
 * fields.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.PublicUtil;

public class MyHouseItem extends LinearLayout {

    TextView name_long, build_area, use_area, car, costs;
    LinearLayout outBindUsers, userItems;
    Context context;
    JSONObject object;

    public MyHouseItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        name_long.setText(object.getString("name_long"));
        build_area.setText(PublicUtil.cnSt(object.getString("build_area"), "暂无数据"));
        use_area.setText(object.getString("use_area"));
        car.setText(getCarStr(object.getJSONArray("car")));
        costs.setText("￥" + object.getString("costs"));
        JSONArray array = object.getJSONArray("house_bind_user");
        // outBindUsers is only ever made visible here; when ckLt returns false it keeps the
        // visibility set by the layout. Each call appends rows to userItems.
        if (PublicUtil.ckLt(array)) {
            outBindUsers.setVisibility(View.VISIBLE);
            for (int k = 0; k < array.size(); k++) {
                JSONObject bindUser = new JSONObject();
                bindUser.put("title", array.getJSONObject(k).getString("username"));
                bindUser.put("value", array.getJSONObject(k).getString("mobile"));
                SimpleTitleValueItem item = SimpleTitleValueItem_.build(context);
                // The row callback is empty, so this item takes no action in response to a
                // bound-user row.
                item.initView(bindUser, object1 -> {
                });
                userItems.addView(item);
            }
        }
    }

    /**
     * Appends each element's name followed by "、", then cuts the last separator. For example,
     * [{name:"A1"},{name:"B2"}] builds "A1、B2、" and returns "A1、B2". A null or empty array returns
     * "暂无车位" instead.
     */
    public String getCarStr(JSONArray array) {
        if (array != null && array.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("");
            for (int k = 0; k < array.size(); k++) {
                stringBuffer.append(array.getJSONObject(k).getString("name"));
                stringBuffer.append("、");
            }
            stringBuffer.setLength(stringBuffer.length() - 1);
            return stringBuffer.toString();
        }
        return "暂无车位";
    }
}
