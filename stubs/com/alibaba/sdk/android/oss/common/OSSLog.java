package com.alibaba.sdk.android.oss.common;

import android.util.Log;

/** Stand-in for Aliyun OSS's OSSLog: logs the client's requests once enabled. */
public class OSSLog {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("OSS-Android-SDK", message);
        }
    }
}
