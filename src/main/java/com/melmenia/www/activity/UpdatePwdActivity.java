package com.melmenia.www.activity;

import com.melmenia.www.utils.QuanStatic;

/**
 * Change password: the reset form of ForgetActivity (SMS code, then the new password twice) with
 * the signed-in user's mobile filled in.
 */
public class UpdatePwdActivity extends ForgetActivity {

    @Override
    void onCreate() {
        super.onCreate();
        mobile.setText(QuanStatic.user.getString("mobile"));
    }

}
