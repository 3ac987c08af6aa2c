package com.melmenia.www.adapter;

import android.content.Context;

/**
 * Subclass that receives its context through the constructor and copies it into the annotated
 * field.
 */
public final class AddressAdapter_
    extends AddressAdapter
{

    private Context context_;

    private AddressAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static AddressAdapter_ getInstance_(Context context) {
        return new AddressAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Replaces the context; views built afterwards use the new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
