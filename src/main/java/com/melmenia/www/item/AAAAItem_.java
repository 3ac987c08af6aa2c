/*
 * Subclass of AAAAItem that can be built in code. build constructs it and calls onFinishInflate,
 * which fires a private notifier once, guarded by alreadyInflated_. No layout is inflated, and
 * init_ registers no listener between swapping and restoring the notifier, so the notification
 * reaches no listener.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AAAAItem_
        extends AAAAItem
        implements HasViews {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AAAAItem_(Context context) {
        super(context);
        init_();
    }

    public static AAAAItem build(Context context) {
        AAAAItem_ instance = new AAAAItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the notification to a single run even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
