/*
 * Creates Renting2Adapter instances through getInstance_, storing the given context and copying it
 * into the inherited context field; rebind does the same for a new context.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class Renting2Adapter_
    extends Renting2Adapter
{

    private Context context_;

    private Renting2Adapter_(Context context) {
        context_ = context;
        init_();
    }

    public static Renting2Adapter_ getInstance_(Context context) {
        return new Renting2Adapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
