/*
 * Subclass of MyPublishAdapter created through getInstance_ with a context. context_ keeps the
 * last context given to the constructor or to rebind, while init_ copies nothing into the parent.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class MyPublishAdapter_
    extends MyPublishAdapter
{

    private Context context_;

    private MyPublishAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyPublishAdapter_ getInstance_(Context context) {
        return new MyPublishAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
