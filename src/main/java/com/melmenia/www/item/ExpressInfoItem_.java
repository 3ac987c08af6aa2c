/*
 * Builds a row view from the item_express_info layout. build constructs the view, whose
 * constructor registers it with its own OnViewChangedNotifier, and then calls onFinishInflate.
 * That call inflates the layout into the view and fires the notifier, so onViewChanged fills the
 * inherited status, dateTime, xian, outSpot, date and time fields. Those fields stay null until
 * then, so rows should come from build rather than the bare constructor.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundRelativeLayout;
import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressInfoItem_ extends ExpressInfoItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate call skip inflation, so the layout is never added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressInfoItem_(Context context)
    {
        super(context);
        init_();
    }

    public static ExpressInfoItem build(Context context)
    {
        ExpressInfoItem_ instance = new ExpressInfoItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_express_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Makes this view's notifier the current one just long enough to register the view as its
        // listener, then puts the previous notifier back.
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
        status = (TextView)hasviews.internalFindViewById(R.id.status);
        dateTime = (TextView)hasviews.internalFindViewById(R.id.dateTime);
        xian = (LinearLayout)hasviews.internalFindViewById(R.id.xian);
        outSpot = (RoundRelativeLayout)hasviews.internalFindViewById(R.id.outSpot);
        date = (TextView)hasviews.internalFindViewById(R.id.date);
        time = (TextView)hasviews.internalFindViewById(R.id.time);
    }
}
