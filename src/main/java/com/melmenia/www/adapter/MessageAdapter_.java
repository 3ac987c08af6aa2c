/*
 * Subclass that hands MessageAdapter its context. getInstance_ creates it with one context and
 * rebind replaces it, and both routes go through init_ to set the inherited field.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class MessageAdapter_
    extends MessageAdapter
{

    private Context context_;

    private MessageAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MessageAdapter_ getInstance_(Context context) {
        return new MessageAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
