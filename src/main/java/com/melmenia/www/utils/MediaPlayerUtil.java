package com.melmenia.www.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Sounds from the assets.
 */
public class MediaPlayerUtil {
    /**
     * A player prepared with the asset, ready for start(). When the asset can't be played the
     * player is still returned, and start() then plays nothing.
     */
    public static MediaPlayer playRing(Context context, String assetName) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(assetName);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }
}
