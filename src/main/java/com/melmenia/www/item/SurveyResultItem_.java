/*
 * Binds SurveyResultItem to item_survey_result. build creates the instance, whose constructor
 * registers it with its private notifier, then calls onFinishInflate. That inflates the layout
 * once and fires onViewChanged to set question and items. initView needs items to be set, because
 * it adds the option rows there.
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

public final class SurveyResultItem_
    extends SurveyResultItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate call from inflating the layout into this view a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SurveyResultItem_(Context context) {
        super(context);
        init_();
    }

    public static SurveyResultItem build(Context context) {
        SurveyResultItem_ instance = new SurveyResultItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_survey_result, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in for the call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    public void onViewChanged(HasViews hasViews) {
        question = ((TextView) hasViews.internalFindViewById(R.id.question));
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
    }

}
