/*
 * Creates RentingAdapter instances through getInstance_, copying the given context into the
 * inherited context field; rebind does the same for a new context.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class RentingAdapter_
    extends RentingAdapter
{

    private Context context_;

    private RentingAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RentingAdapter_ getInstance_(Context context) {
        return new RentingAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
