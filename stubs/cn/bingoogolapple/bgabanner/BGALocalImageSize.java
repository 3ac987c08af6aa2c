package cn.bingoogolapple.bgabanner;

/**
 * Stand-in for BGABanner's BGALocalImageSize: the wanted size of a local guide image. The
 * stand-in's pages show the drawable as it is, so the sizes are only taken.
 */
public class BGALocalImageSize {

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
    }
}
