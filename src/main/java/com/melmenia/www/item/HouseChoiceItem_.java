/*
 * Builds a HouseChoiceItem from the item_house_choice layout. Its text, value and outItem fields,
 * which the parent reads, are filled here. The constructor registers this view on a notifier it
 * alone owns. onFinishInflate inflates a single time and notifies, and that leads to onViewChanged
 * doing the binding and hooking clicks on outItem to outItem(). build returns a view that has been
 * through both steps.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseChoiceItem_ extends HouseChoiceItem
        implements HasViews, OnViewChangedListener {
    /**
     * Becomes true after the first inflation, so repeated onFinishInflate calls skip inflating and
     * binding.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HouseChoiceItem_(Context context) {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public static HouseChoiceItem build(Context context) {
        HouseChoiceItem_ customview_ = new HouseChoiceItem_(context);
        customview_.onFinishInflate();
        return customview_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_house_choice, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current only for the duration of the register call, and the
        // previous one is restored afterwards so other views keep their own listeners.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews hasviews) {
        text = (TextView) hasviews.internalFindViewById(R.id.text);
        value = (TextView) hasviews.internalFindViewById(R.id.value);
        outItem = (LinearLayout) hasviews.internalFindViewById(R.id.outItem);
        // No click hook is set when the layout lacks outItem.
        if (outItem != null)
            outItem.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    outItem();
                }
            });
    }
}
