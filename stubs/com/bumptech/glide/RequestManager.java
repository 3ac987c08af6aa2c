package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for Glide's RequestManager: load(model) starts a request for an http(s) URL, a file
 * path or file:// URI, or an Integer drawable resource id. clear(view) drops the view's pending
 * load and empties it.
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }

    public void clear(ImageView view) {
        RequestBuilder.LATEST.remove(view);
        view.setImageDrawable(null);
    }
}
