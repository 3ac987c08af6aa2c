/*
 * Draws the user's id and mobile as a QR code into image, without the time that the door pass
 * adds; image is bound before onCreate() runs.
 */
package com.melmenia.www.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmenia.www.R;
import com.melmenia.www.utils.PublicUtil;

/**
 * My QR code: the signed-in user's id and mobile.
 */
public class QRCodeMineActivity extends BaseActivity {

    ImageView image;

    void onCreate() {
        PublicUtil.initBarHeight(this, (LinearLayout) findViewById(R.id.outBar));
        image.setImageBitmap(CodeActivity.qrCode(CodeActivity.identity().toJSONString()));
    }

    void left() {
        finish();
    }

}
