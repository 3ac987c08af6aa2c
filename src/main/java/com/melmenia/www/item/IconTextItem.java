/*
 * Shows an icon and a label read from a JSON object and reports taps to the CallBack it was given.
 * initView must run after binding; "icon" holds a drawable resource id.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.CallBack;

public class IconTextItem extends LinearLayout {
    Context context;
    JSONObject object;
    CallBack callBack;
    ImageView image;
    TextView text;

    public IconTextItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.object = object;
        image.setImageResource(object.getIntValue("icon"));
        text.setText(object.getString("text"));
    }
    void outItem() {
        // The same object is changed in place, with code 1 and origin "clickItem" added, before it
        // is passed to the callback.
        object.put("code",1);
        object.put("origin","clickItem");
        callBack.slove(object);
    }
}
