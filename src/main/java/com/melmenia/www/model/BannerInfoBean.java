/*
 * Banner item for the XBanner widget: getXBannerUrl returns imgUrl as the image source and
 * getXBannerTitle returns title as the caption.
 */
package com.melmenia.www.model;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class BannerInfoBean extends SimpleBannerInfo {

    public String title;
    public String imgUrl;

    @Override
    public Object getXBannerUrl() {
        return imgUrl;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }
}
