/*
 * Gives LostFoundMyAdapter its context. The constructor and rebind both store the context in
 * context_, and init_ copies it into the field the parent reads in getView.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class LostFoundMyAdapter_
    extends LostFoundMyAdapter
{

    private Context context_;

    private LostFoundMyAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static LostFoundMyAdapter_ getInstance_(Context context) {
        return new LostFoundMyAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
