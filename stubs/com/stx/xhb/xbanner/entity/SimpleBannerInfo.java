package com.stx.xhb.xbanner.entity;

/**
 * Stand-in for XBanner's SimpleBannerInfo: the base class of app banner models.
 */
public abstract class SimpleBannerInfo implements BaseBannerInfo {
}
