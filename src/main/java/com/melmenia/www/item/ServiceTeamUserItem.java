/*
 * Card for one team member that shows a photo, real name, title and phone from a record. initView
 * fills the views; outCallPhone asks for confirmation in a dialog and then calls the record's
 * mobile number. The record is kept so the dialog can read it when the user confirms.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ServiceTeamUserItem extends LinearLayout {

    TextView real_name, title, mobile;

    /**
     * Photo view; it is loaded only when the image value passes ckSt.
     */
    CircleImageView image;

    Context context;
    JSONObject object;

    public ServiceTeamUserItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object) {
        this.context = context;
        this.object = object;
        if (PublicUtil.ckSt(object.getString("image"))) {
            // PublicUtil.imgurl turns the image path into a URL before Glide loads it.
            GlideApp.with(context).load(PublicUtil.imgurl(object.getString("image"))).into(image);
        }
        real_name.setText(object.getString("real_name"));
        title.setText(object.getString("title"));
        mobile.setText(object.getString("mobile"));
    }

    void outItem() {

    }

    void outCallPhone() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("拨打电话");
        // The prompt uses the name on screen, which comes from the last initView.
        builder.content("要打电话给" + real_name.getText().toString() + "?");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
                // permission at run time; without it, startActivity throws SecurityException.
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number is taken from the record, not from the mobile TextView.
                intent.setData(Uri.parse("tel:" + object.getString("mobile")));
                context.startActivity(intent);
            }
        });
        builder.build().show();
    }
}
