/*
 * Builds BannerItem in code. build calls onFinishInflate, which inflates item_banner into this
 * view once and notifies the listener that init_ registered in the constructor, which is this
 * object. onViewChanged then binds image so that initView can load into it.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BannerItem_
    extends BannerItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BannerItem_(Context context) {
        super(context);
        init_();
    }

    public static BannerItem build(Context context) {
        BannerItem_ instance = new BannerItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard makes sure the layout is inflated and bound only once per instance.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_banner, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this object on its own notifier by making that notifier the static current one
        // for a moment, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if item_banner has no view with this id, and initView would then have no
        // target.
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
    }

}
