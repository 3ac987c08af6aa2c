/*
 * Provides NeighborShareAdapter's context. getInstance_ creates an instance around a context and
 * rebind later changes it, and both call init_, which writes context_ into the inherited field.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class NeighborShareAdapter_
    extends NeighborShareAdapter
{

    private Context context_;

    private NeighborShareAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NeighborShareAdapter_ getInstance_(Context context) {
        return new NeighborShareAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
