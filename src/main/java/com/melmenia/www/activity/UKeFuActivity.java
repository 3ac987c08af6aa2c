package com.melmenia.www.activity;

import com.melmenia.www.utils.QuanStatic;

/**
 * Online customer service (在线客服): the web-IM page of WEBIM_URL for the user's mobile, shown
 * like WebActivity under the "title" extra.
 */
public class UKeFuActivity extends WebActivity {

    @Override
    void onCreate() {
        getIntent().putExtra("url", QuanStatic.WEBIM_URL + "?mobile=" + QuanStatic.user.getString("mobile"));
        super.onCreate();
    }

}
