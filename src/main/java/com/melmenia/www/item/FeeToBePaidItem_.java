/*
 * Builds the FeeToBePaidItem card from the item_fee_to_be_paid layout. build constructs the view,
 * whose constructor has registered it with a private notifier, then calls onFinishInflate. That
 * call inflates the layout and notifies, so onViewChanged binds title, items, hej and checkbox and
 * sends checkbox clicks to checkbox(). initView adds children to items, so it needs build to have
 * finished first.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeeToBePaidItem_ extends FeeToBePaidItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate call skip inflation, so the layout and its bindings are set
     * up only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeeToBePaidItem_(Context context)
    {
        super(context);
        init_();
    }

    /**
     * onFinishInflate is called here because a view created in code never receives it otherwise.
     */
    public static FeeToBePaidItem build(Context context)
    {
        FeeToBePaidItem_ instance = new FeeToBePaidItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_fee_to_be_paid, this);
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
        title = (TextView)hasviews.internalFindViewById(R.id.title);
        items = (LinearLayout)hasviews.internalFindViewById(R.id.items);
        hej = (TextView)hasviews.internalFindViewById(R.id.hej);
        checkbox = (CheckBox)hasviews.internalFindViewById(R.id.checkbox);
        // The click listener is attached only when the layout has a checkbox; otherwise checkbox()
        // is never called.
        if (checkbox != null)
            checkbox.setOnClickListener(new OnClickListener() {

                public void onClick(View view)
                {
                    checkbox();
                }
            });
    }
}
