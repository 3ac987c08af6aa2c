/*
 * Generated subclass that supplies the injected context. getInstance_ builds an adapter for a
 * given context, and rebind replaces it, both going through init_.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class StepRankingAdapter_
    extends StepRankingAdapter
{

    private Context context_;

    private StepRankingAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static StepRankingAdapter_ getInstance_(Context context) {
        return new StepRankingAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
