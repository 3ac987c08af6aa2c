/*
 * Shows one picture in a zoomable PhotoView inside the dialog held by OtherUtil. The picture comes
 * either from a "path" in a JSON object or from a drawable resource id. A tap closes the dialog,
 * and a long press asks before saving the shown bitmap to the device media store. The delete row
 * hands the object back through the callback, tagged as a deletion. The generated subclass binds
 * the views, so an init method must run after build() and before any tap.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.OtherUtil;
import com.melmenia.www.utils.PublicUtil;

import java.io.File;

public class ShowImageActivity extends LinearLayout {
    Context context;
    JSONObject object;
    CallBack callBack;

    public ShowImageActivity(Context context) {
        super(context);
    }

    PhotoView photoView;
    LinearLayout outDel;

    public void init(Context context, JSONObject object, CallBack callBack) {
        this.context = context;
        this.object = object;
        this.callBack = callBack;
        // Glide gets the "path" value as it is, and the "del" flag alone decides whether the
        // delete row is offered.
        Glide.with(context).load(object.getString("path")).into(photoView);
        if (object.getBooleanValue("del")) {
            outDel.setVisibility(VISIBLE);
        } else {
            outDel.setVisibility(GONE);
        }
    }

    /**
     * A resource image never offers the delete row, so outDel() cannot be reached after this init.
     */
    public void init(Context context, Integer id, CallBack callBack) {
        this.context = context;
        this.object = object;
        this.callBack = callBack;
        photoView.setImageResource(id);
        outDel.setVisibility(GONE);
    }

    void photoView() {
        OtherUtil.dialog.dismiss();
    }

    void longClickPhotoView() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title("保存图片");
        builder.content("确定要保存图片至相册?");
        builder.negativeText("取消");
        builder.negativeColor(Color.parseColor("#CCCCCC"));
        builder.positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The drawing cache is turned on only for this copy and turned off again
                // afterwards, so getDrawingCache returns the view as it is currently rendered.
                photoView.setDrawingCacheEnabled(true);
                Bitmap bm=photoView.getDrawingCache();
                String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),bm, "title", "description");
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard/Boohee/image.jpg"))));
                // insertImage returns null when the media store does not take the bitmap, and that
                // picks the failure toast.
                if (url != null) {
                    PublicUtil.toast(context, "图片保存成功");
                } else {
                    PublicUtil.toast(context, "图片保存失败");
                }
                photoView.setDrawingCacheEnabled(false);
            }
        });
        builder.build().show();
    }

    void outDel() {
        // The caller's own object is tagged origin=del before it goes back, so the receiver can
        // tell a delete from other results. The dialog closes afterwards.
        object.put("origin", "del");
        callBack.slove(object);
        photoView();
    }

}
