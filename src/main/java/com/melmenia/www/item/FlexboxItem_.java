/*
 * Builds FlexboxItem from the item_flexbox layout. build constructs the view, which registers with
 * its own notifier, and then calls onFinishInflate. That call inflates the layout and notifies, so
 * onViewChanged binds items. The init methods add children to items, so they must run after build.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlexboxItem_ extends FlexboxItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate call skip inflation, so only one layout copy is added.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FlexboxItem_(Context context)
    {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly, because a view made in code never gets it, and items would
     * remain null.
     */
    public static FlexboxItem build(Context context)
    {
        FlexboxItem_ instance = new FlexboxItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_flexbox, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps in this view's notifier only while the view registers as its listener, then
        // restores the previous one.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // If the layout lacks R.id.items, the field stays null and every init method throws.
        items = (FlexboxLayout)hasviews.internalFindViewById(R.id.items);
    }
}
