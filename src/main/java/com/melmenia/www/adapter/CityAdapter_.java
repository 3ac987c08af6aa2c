package com.melmenia.www.adapter;

import android.content.Context;

/**
 * Subclass that receives its context through the constructor and copies it into the annotated
 * field.
 */
public final class CityAdapter_
    extends CityAdapter
{

    private Context context_;

    private CityAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CityAdapter_ getInstance_(Context context) {
        return new CityAdapter_(context);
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
