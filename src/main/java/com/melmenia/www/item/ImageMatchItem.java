/*
 * Loads a URL into the bound imageView with Glide and logs the URL. initView must run after view
 * binding.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.PublicUtil;

public class ImageMatchItem extends LinearLayout {
    Context context;
    ImageView imageView;

    public ImageMatchItem(Context context) {
        super(context);
    }
    public void initView(Context context, String url){
        this.context = context;
        GlideApp.with(context).load(url).into(imageView);
        PublicUtil.logd("path: "+url);
    }
}
