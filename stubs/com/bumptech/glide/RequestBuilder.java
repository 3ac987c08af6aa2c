package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for Glide's RequestBuilder: into() loads the model and hands the image to an
 * ImageView or a Target on the main thread. An http(s) URL is fetched on a background thread
 * (HttpURLConnection, so the JVM's proxy settings apply); a file path or file:// URI is decoded
 * from the file; an Integer is a drawable resource. When loading fails the view stays as it is; a
 * null model empties it. An ImageView shows only the image of the latest request made into it.
 */
public class RequestBuilder<TranscodeType> {
    /** Each ImageView's latest request, on the main thread. */
    static final Map<ImageView, RequestBuilder<?>> LATEST = new WeakHashMap<>();

    private final Context context;
    private final Object model;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public void into(ImageView view) {
        LATEST.put(view, this);
        if (model == null) {
            view.setImageDrawable(null);
        } else if (model instanceof Integer) {
            view.setImageResource((Integer) model);
        } else {
            load(drawable -> {
                if (LATEST.get(view) == this) {
                    view.setImageDrawable(drawable);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        load(drawable -> target.onResourceReady((TranscodeType) drawable, null));
        return target;
    }

    private void load(Consumer<Drawable> delivery) {
        if (model instanceof Integer) {
            delivery.accept(context.getDrawable((Integer) model));
            return;
        }
        if (model == null) {
            return;
        }
        String source = model.toString();
        if (source.startsWith("http://") || source.startsWith("https://")) {
            Handler main = new Handler(Looper.getMainLooper());
            Thread thread = new Thread(() -> {
                Bitmap bitmap = fetch(source);
                if (bitmap != null) {
                    main.post(() -> delivery.accept(new BitmapDrawable(context.getResources(), bitmap)));
                }
            });
            thread.setDaemon(true);
            thread.start();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.startsWith("file://") ? source.substring(7) : source);
        if (bitmap != null) {
            delivery.accept(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
