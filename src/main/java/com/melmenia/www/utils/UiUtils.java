package com.melmenia.www.utils;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application (declared in the manifest); keeps the application context for SPUtils and
 * the screens that need one outside an activity.
 */
public class UiUtils extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
