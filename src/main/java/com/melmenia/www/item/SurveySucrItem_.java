/*
 * Binds SurveySucrItem to item_survey_sucr. build constructs the instance, whose constructor
 * registers it with its own notifier, then calls onFinishInflate. That inflates the layout once
 * and lets onViewChanged set question and radioGroup. initView calls setEntries and reDraw on
 * radioGroup, so build must have run first.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;
import com.calroren.androidprojects.compoundbuttongroup.CompoundButtonGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveySucrItem_
    extends SurveySucrItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Only the first onFinishInflate inflates; any later call goes straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SurveySucrItem_(Context context) {
        super(context);
        init_();
    }

    public static SurveySucrItem build(Context context) {
        SurveySucrItem_ instance = new SurveySucrItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_survey_sucr, this);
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
        return ((T)(findViewById(id)));
    }

    public void onViewChanged(HasViews hasViews) {
        question = ((TextView) hasViews.internalFindViewById(R.id.question));
        // The cast expects the layout's radioGroup to be a CompoundButtonGroup; any other view
        // type throws ClassCastException here.
        radioGroup = ((CompoundButtonGroup) hasViews.internalFindViewById(R.id.radioGroup));
    }

}
