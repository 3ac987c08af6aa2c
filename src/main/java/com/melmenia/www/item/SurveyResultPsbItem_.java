/*
 * Binds SurveyResultPsbItem to item_survey_result_psb. build constructs the instance, which
 * registers itself with its own notifier in init_, and then calls onFinishInflate. The first call
 * inflates the layout and notifies, so onViewChanged looks up option, progressBar and answer
 * before SurveyResultItem calls initView on the row.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveyResultPsbItem_
    extends SurveyResultPsbItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SurveyResultPsbItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * SurveyResultItem creates each option row through this method, so the row's views are already
     * bound when it returns.
     */
    public static SurveyResultPsbItem build(Context context) {
        SurveyResultPsbItem_ instance = new SurveyResultPsbItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_survey_result_psb, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // An id missing from the layout yields null, and a view of another type fails with
        // ClassCastException at the caller's cast.
        return ((T)(findViewById(id)));
    }

    public void onViewChanged(HasViews hasViews) {
        option = ((TextView) hasViews.internalFindViewById(R.id.option));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        answer = ((TextView) hasViews.internalFindViewById(R.id.answer));
    }

}
