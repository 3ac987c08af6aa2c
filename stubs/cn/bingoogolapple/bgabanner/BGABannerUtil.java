package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for BGABanner's BGABannerUtil: makes the ImageView page that shows a drawable.
 */
public class BGABannerUtil {

    public static ImageView getItemImageView(Context context, int drawableResId, BGALocalImageSize localImageSize, ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableResId);
        imageView.setScaleType(scaleType);
        return imageView;
    }
}
