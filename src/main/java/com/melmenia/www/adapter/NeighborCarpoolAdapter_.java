/*
 * Gives NeighborCarpoolAdapter its context. getInstance_ creates an instance with a context and
 * rebind changes it later, and both pass through init_, which copies context_ into the parent's
 * field.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class NeighborCarpoolAdapter_
    extends NeighborCarpoolAdapter
{

    private Context context_;

    private NeighborCarpoolAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NeighborCarpoolAdapter_ getInstance_(Context context) {
        return new NeighborCarpoolAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
