/*
 * Row showing one reply record taken from a JSONObject: the content text, a time cut to minute
 * precision, and the organisation. The TextView fields are filled by ChuLHFItem_.onViewChanged, so
 * initView only works on an instance made through ChuLHFItem_.build.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.PublicUtil;

public class ChuLHFItem  extends LinearLayout {

    public ChuLHFItem(Context context) {
        super(context);
    }

    TextView commentContent,commentTime,organ;

    Context context;
    JSONObject object;

    public void initView(Context context,JSONObject object) {
        this.context = context;
        this.object = object;

        // The "-" goes to PublicUtil.cnSt along with the content, alongside the raw value.
        commentContent.setText(PublicUtil.cnSt(object.getString("commentContent"),"-"));
        // Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A
        // shorter string throws StringIndexOutOfBoundsException.
        commentTime.setText(object.getString("commentTime").substring(0,16));
        organ.setText(object.getString("organ"));
    }
}
