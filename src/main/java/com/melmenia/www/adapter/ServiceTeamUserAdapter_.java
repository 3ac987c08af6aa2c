/*
 * Generated subclass that supplies the injected context. getInstance_ builds an adapter for a
 * given context, and rebind swaps in a new one, both copying it through init_.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class ServiceTeamUserAdapter_
        extends ServiceTeamUserAdapter {
    private Context context_;

    private ServiceTeamUserAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ServiceTeamUserAdapter_ getInstance_(Context context) {
        return new ServiceTeamUserAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
