package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureConfig: the request code and selection modes.
 */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
    /** Key of the picked List<LocalMedia> in the result intent. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
