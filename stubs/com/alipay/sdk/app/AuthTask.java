package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

/** Stand-in for Alipay's AuthTask: the authorization is always cancelled (resultStatus 6001). */
public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.cancelled();
    }
}
