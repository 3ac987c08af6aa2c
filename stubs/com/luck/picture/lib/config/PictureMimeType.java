package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureMimeType: the media kinds as ints (1 image, 2 video,
 * 3 audio).
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    /** The kind of a picture type such as "image/jpeg" or "video/mp4". */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
