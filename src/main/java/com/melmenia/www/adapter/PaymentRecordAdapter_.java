/*
 * Creates PaymentRecordAdapter instances through getInstance_ behind a private constructor,
 * copying the given context into the inherited context field; rebind repeats the copy for a new
 * context.
 */
package com.melmenia.www.adapter;

import android.content.Context;

public final class PaymentRecordAdapter_
    extends PaymentRecordAdapter
{

    private Context context_;

    private PaymentRecordAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PaymentRecordAdapter_ getInstance_(Context context) {
        return new PaymentRecordAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
