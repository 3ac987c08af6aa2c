/*
 * Passes the context to NeighborRentingAdapter. getInstance_ builds an instance with a context and
 * rebind replaces it, and init_ copies context_ into the parent's field each time.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class NeighborRentingAdapter_
    extends NeighborRentingAdapter
{

    private Context context_;

    private NeighborRentingAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NeighborRentingAdapter_ getInstance_(Context context) {
        return new NeighborRentingAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
