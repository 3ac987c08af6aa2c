package com.tencent.bugly;

import android.content.Context;

/** Stand-in for Bugly's crash reporting entry: reports nothing. */
public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
