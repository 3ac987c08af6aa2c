/*
 * Sizes the outBar layout through PublicUtil.initBarHeight during setup; left() only finishes the
 * activity.
 */
package com.melmenia.www.activity;

import android.widget.LinearLayout;

import com.melmenia.www.R;
import com.melmenia.www.utils.PublicUtil;

/**
 * Static 小区WiFi screen.
 */
public class WifiActivity extends BaseActivity {

    void onCreate() {
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
    }

    void left() {
        finish();
    }

}
