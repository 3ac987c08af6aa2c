/*
 * Inflates item_step_ranking into a StepRankingItem and binds its five views so initView can fill
 * them. build constructs the instance, whose constructor registers it with its own notifier
 * through init_. build then calls onFinishInflate, which inflates the layout once and notifies, so
 * onViewChanged looks up ranking, avatar, username, step_num and imgSort.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.www.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StepRankingItem_
    extends StepRankingItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a repeated onFinishInflate call from inflating the layout into this view a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StepRankingItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Declared to return the base type, but the object is a StepRankingItem_ whose views are
     * already bound.
     */
    public static StepRankingItem build(Context context) {
        StepRankingItem_ instance = new StepRankingItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_step_ranking, this);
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
        // The cast is unchecked, so a view of another type fails with ClassCastException at the
        // caller's cast, and an id missing from the layout gives null.
        return ((T)(findViewById(id)));
    }

    public void onViewChanged(HasViews hasViews) {
        ranking = ((TextView) hasViews.internalFindViewById(R.id.ranking));
        avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        step_num = ((TextView) hasViews.internalFindViewById(R.id.step_num));
        imgSort = ((ImageView) hasViews.internalFindViewById(R.id.imgSort));
    }

}
