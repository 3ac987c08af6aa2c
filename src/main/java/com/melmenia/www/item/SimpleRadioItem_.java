/*
 * Builds a SimpleRadioItem: build constructs the view, init_ registers it on its own notifier, and
 * onFinishInflate inflates item_simple_radio and calls onViewChanged. onViewChanged stores the
 * RadioButton and makes a tap on it call radioButton.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleRadioItem_
    extends SimpleRadioItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleRadioItem_(Context context) {
        super(context);
        init_();
    }

    public static SimpleRadioItem build(Context context) {
        SimpleRadioItem_ instance = new SimpleRadioItem_(context);
        // Ensures the RadioButton field is set before the caller runs initView.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_simple_radio, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static registration lands on it, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null for a missing id; the cast is unchecked.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        radioButton = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton));
        // The button is itself the click target; if the layout has no radioButton, no listener is
        // set.
        if (radioButton!= null) {
            radioButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    radioButton();
                }

            });
        }
    }

}
