/*
 * Generated subclass that supplies the injected context. getInstance_ creates an adapter for a
 * context, and rebind replaces it through init_.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class SurveyAdapter_
        extends SurveyAdapter {
    private Context context_;

    private SurveyAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SurveyAdapter_ getInstance_(Context context) {
        return new SurveyAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
