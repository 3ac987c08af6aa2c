/*
 * Static-only front for Glide: the private constructor blocks instances, and with returns Glide's
 * RequestManager for the given context.
 */
package com.melmenia.www.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide: GlideApp.with(context).load(url).into(imageView).
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
