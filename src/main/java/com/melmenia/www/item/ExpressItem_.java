/*
 * Builds the row view for ExpressItem from the item_express layout. build creates the view and
 * calls onFinishInflate. That call inflates the layout, then fires this instance's notifier, and
 * the notifier runs onViewChanged. onViewChanged binds logo, expName, number and content and hooks
 * the outItem view's click to outItem. initView reads those fields, so it must run after build has
 * returned.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressItem_ extends ExpressItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate call skip inflation, so the layout is never added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressItem_(Context context)
    {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand, because creating the view in code does not trigger it. Until
     * it runs, every bound field is null.
     */
    public static ExpressItem build(Context context)
    {
        ExpressItem_ instance = new ExpressItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_express, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Makes this view's notifier the current one only while the view registers as its
        // listener, then restores the previous one.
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
        logo = (CircleImageView)hasviews.internalFindViewById(R.id.logo);
        expName = (TextView)hasviews.internalFindViewById(R.id.expName);
        number = (TextView)hasviews.internalFindViewById(R.id.number);
        content = (TextView)hasviews.internalFindViewById(R.id.content);
        // The outItem view is optional. When it is present, a click calls outItem, which fails
        // unless initView has already stored the context and object.
        View view = hasviews.internalFindViewById(R.id.outItem);
        if (view != null)
            view.setOnClickListener(new OnClickListener() {

                public void onClick(View view)
                {
                    outItem();
                }
            });
    }
}
