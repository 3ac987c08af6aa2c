/*
 * Builds the FeeToBePaidZItem line from the item_fee_to_be_paid_z layout. build constructs the
 * view, which registers it with its own notifier, and then runs onFinishInflate. That call
 * inflates the layout and notifies, so onViewChanged binds name and amount.
 * FeeToBePaidItem.initView creates each line this way before calling initView on it.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeeToBePaidZItem_ extends FeeToBePaidZItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate call skip inflation, so the layout is never added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeeToBePaidZItem_(Context context)
    {
        super(context);
        init_();
    }

    /**
     * Runs onFinishInflate by hand, since a view created in code does not get that call, and name
     * and amount would stay null.
     */
    public static FeeToBePaidZItem build(Context context)
    {
        FeeToBePaidZItem_ instance = new FeeToBePaidZItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_fee_to_be_paid_z, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Makes this view's notifier the current one only while registering, then restores the
        // previous one.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * A layout without these ids leaves the fields null, and initView then throws.
     */
    public void onViewChanged(HasViews hasviews)
    {
        name = (TextView)hasviews.internalFindViewById(R.id.name);
        amount = (TextView)hasviews.internalFindViewById(R.id.amount);
    }
}
