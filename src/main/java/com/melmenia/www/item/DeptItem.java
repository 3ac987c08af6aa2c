/*
 * Department row: initView shows the name and keeps the JSONObject and the callback. A tap on
 * outItem, wired in DeptItem_, passes that object to the callback. object and outItem are public
 * so that other code can read the row's data and view.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.CallBack;

public class DeptItem extends LinearLayout {


    public DeptItem(Context context) {
        super(context);
    }


    TextView name;

    public LinearLayout outItem;


    Context context;
    public JSONObject object;
    CallBack callBack;

    public void initView(Context context, JSONObject object, final CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.object = object;
        name.setText(object.getString("name"));
    }

    public void outItem() {
        // Hands over the stored object unchanged. initView must have set callBack first, otherwise
        // this throws NullPointerException.
        callBack.slove(object);
    }
}
