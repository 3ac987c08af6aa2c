/*
 * Short banner slide. initView loads the object's "image" URL into image with Glide, adding a
 * query that asks the host to auto-orient the picture and recompress it at quality 50. image must
 * already be bound when initView runs.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.utils.GlideApp;

public class BannerShortItem extends LinearLayout {
    Context context;
    JSONObject object;
    ImageView image;
    public BannerShortItem(Context context){
        super(context);
    }

    public void initView(Context context, JSONObject object){
        this.context=context;
        this.object=object;
        GlideApp.with(context).load(object.getString("image")+"?x-oss-process=image/auto-orient,1/quality,q_50").into(image);
    }
}
