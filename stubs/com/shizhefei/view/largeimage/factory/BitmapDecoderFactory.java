package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

/**
 * Stand-in for LargeImageView's BitmapDecoderFactory: the source of the image to show.
 */
public interface BitmapDecoderFactory {
    Bitmap decode();
}
