package com.stx.xhb.xbanner.entity;

/**
 * Stand-in for XBanner's BaseBannerInfo: one banner's image and title.
 */
public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
