/*
 * Shows an image that Glide loads from the object's "path". On tap, the object and the callback
 * are handed to OtherUtil.showImageDialog. initView must come after binding, because Glide loads
 * into the bound image field.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.LinearLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.CallBack;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.OtherUtil;

public class ImageItem extends LinearLayout {
    JSONObject object;
    CallBack callBack;
    Context context;
    ShapedImageView image;
    LinearLayout outItem;

    public ImageItem(Context context) {
        super(context);
    }

    public void initView(Context context, JSONObject object, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.object = object;
        GlideApp.with(context).load(object.getString("path")).into(image);
    }

    void outItem() {
        OtherUtil.showImageDialog(context,object,callBack);
    }
}
