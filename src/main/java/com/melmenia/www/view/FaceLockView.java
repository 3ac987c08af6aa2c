/*
 * initView sizes the tile and sets its colour and text from the object. A tap on outItem then
 * starts FaceActivity_ with the stored context. outItem and title are only bound by FaceLockView_,
 * so the view must come from FaceLockView_.build before initView runs.
 */
package com.melmenia.www.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.roundview.RoundRelativeLayout;
import com.melmenia.www.activity.FaceActivity_;
import com.melmenia.www.utils.PublicUtil;
import com.melmenia.www.utils.QuanStatic;

/**
 * The face-entry tile among the door tiles, sized and coloured like LockItem. A tap opens the
 * face entry screen instead of a door.
 */
public class FaceLockView extends LinearLayout {

    Context context;

    RoundRelativeLayout outItem;

    TextView title;

    JSONObject object;

    public FaceLockView(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;

        // The margin in pixels is the integer part of the density times 16; for example, density
        // 2.75 gives 2 * 16 = 32.
        int si = PublicUtil.cnIt(QuanStatic.metric.density) * 2 * 8;
        LayoutParams layoutParams = (LayoutParams) outItem.getLayoutParams();
        // This leaves three tiles across. A 1080-pixel-wide screen at density 3 gives si = 48, and
        // 1080 / 3 - 48 = 312.
        layoutParams.width = QuanStatic.metric.widthPixels / 3 - si;
        // The height comes from the object; getIntValue gives 0 when "height" is absent.
        layoutParams.height = object.getIntValue("height");
        outItem.setLayoutParams(layoutParams);

        outItem.getDelegate().setBackgroundColor(Color.parseColor(object.getString("color")));
        title.setText(object.getString("text"));
    }

    void outItem() {
        Intent intent = new Intent(context, FaceActivity_.class);
        context.startActivity(intent);
    }
}
