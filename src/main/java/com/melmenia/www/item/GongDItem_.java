/*
 * Builds GongDItem from the item_gong_d layout. build constructs the view, which registers with a
 * private notifier, and then calls onFinishInflate. That call inflates the layout and notifies, so
 * onViewChanged binds title, createTime, accdept, status and pingjia. It also hooks clicks on
 * outItem and pingjia to the matching methods. initView must follow build, since it writes into
 * those fields.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GongDItem_ extends GongDItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate call skip inflation, so the layout is added and bound only
     * once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GongDItem_(Context context)
    {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate because a view constructed in code does not receive it. Without it,
     * every field stays null.
     */
    public static GongDItem build(Context context)
    {
        GongDItem_ instance = new GongDItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_gong_d, this);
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
        title = (TextView)hasviews.internalFindViewById(R.id.title);
        createTime = (TextView)hasviews.internalFindViewById(R.id.createTime);
        accdept = (TextView)hasviews.internalFindViewById(R.id.accdept);
        status = (TextView)hasviews.internalFindViewById(R.id.status);
        pingjia = (Button)hasviews.internalFindViewById(R.id.pingjia);
        // The outItem view is looked up only to take clicks. If it is missing, the row cannot open
        // the detail screen.
        View outItem = hasviews.internalFindViewById(R.id.outItem);
        if (outItem != null) {
            outItem.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    outItem();
                }
            });
        }
        // pingjia doubles as a field and a click source. Without it in the layout, no rating
        // message is posted.
        if (pingjia != null) {
            pingjia.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    pingjia();
                }
            });
        }
    }
}
