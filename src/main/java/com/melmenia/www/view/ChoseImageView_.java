/*
 * The constructor's init_ registers this view with its own notifier. build then calls
 * onFinishInflate itself, because no layout inflater does so for a view made in code. That
 * inflates view_chose_image and fires the notifier, and onViewChanged finds outItem and routes its
 * click to the parent's outItem(). initView must still run before the first tap, because outItem()
 * calls the stored callback.
 */
package com.melmenia.www.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds ChoseImageView tiles from code. build() inflates view_chose_image and wires the tap.
 */
public final class ChoseImageView_ extends ChoseImageView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflate so that a later onFinishInflate call does not add the layout a
     * second time.
     */
    private boolean alreadyInflated_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChoseImageView_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public static ChoseImageView build(Context context)
    {
        ChoseImageView_ customview_ = new ChoseImageView_(context);
        customview_.onFinishInflate();
        return customview_;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chose_image, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // This view's notifier is swapped in only while the listener registers, and the previous
        // notifier is restored, so the registration lands on this instance alone.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        outItem = (LinearLayout)hasviews.internalFindViewById(R.id.outItem);
        if (outItem != null)
            outItem.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    outItem();
                }
            });
    }
}
