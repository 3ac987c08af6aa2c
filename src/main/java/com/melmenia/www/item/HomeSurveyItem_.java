/*
 * Builds a HomeSurveyItem from the item_home_survey layout and wires its child views onto the
 * parent's fields. Creating the view registers this object on a notifier that only this instance
 * owns. onFinishInflate inflates the layout a single time and notifies, and that triggers
 * onViewChanged. onViewChanged binds title and date and sends taps on outItem to outItem(). build
 * performs both steps, so what it returns is ready for initView.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeSurveyItem_ extends HomeSurveyItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate so that repeated calls neither inflate the layout twice nor
     * bind twice.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeSurveyItem_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public static HomeSurveyItem build(Context context)
    {
        HomeSurveyItem_ customview_ = new HomeSurveyItem_(context);
        customview_.onFinishInflate();
        return customview_;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_home_survey, this);
            // Binding depends on init_ having run in the constructor; without it, onViewChanged is
            // never called and title and date stay null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The static register call attaches to the notifier that is current at that moment, so
        // this view's notifier is swapped in briefly and the earlier one is then restored.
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
        // If the layout has no outItem view, no click listener is attached.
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
