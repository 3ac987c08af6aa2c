/*
 * Builds a HomeNoticeItem whose child views come from the item_home_notice layout. The constructor
 * registers this object as a listener on its own private notifier. onFinishInflate, called
 * directly by build, then inflates the layout into this view and fires that notifier. That call
 * runs onViewChanged, which copies title and date into the parent's fields and routes clicks on
 * outItem to outItem(). Registration has to come before the notify, or the fields stay null.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeNoticeItem_ extends HomeNoticeItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate, so a later call skips inflating and binding again.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeNoticeItem_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    /**
     * Returns a view that is already inflated and bound, so callers can go straight to the
     * parent's setup methods.
     */
    public static HomeNoticeItem build(Context context)
    {
        HomeNoticeItem_ customview_ = new HomeNoticeItem_(context);
        customview_.onFinishInflate();
        return customview_;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_home_notice, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including the ones where inflation is skipped.
        super.onFinishInflate();
    }

    private void init_()
    {
        // The previous notifier is put back after registering, so only this view's notifier holds
        // this listener.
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
        title = (TextView)hasviews.internalFindViewById(R.id.title);
        date = (TextView)hasviews.internalFindViewById(R.id.date);
        View view = hasviews.internalFindViewById(R.id.outItem);
        // With no outItem view in the layout, taps do nothing.
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    outItem();
                }
            });
    }
}
