/*
 * Creates NewsAdapter instances through getInstance_, copying the given context into the inherited
 * context field; rebind repeats that copy for a new context.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class NewsAdapter_
    extends NewsAdapter
{

    private Context context_;

    private NewsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewsAdapter_ getInstance_(Context context) {
        return new NewsAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
