/*
 * Inflates item_lock_new into the tile, binds outItem, title and outUnlock, and sends taps on
 * outItem to outItem(). updateView and reset are posted through UiThreadExecutor, so the server
 * reply is applied on the main thread and the label returns three seconds later. outItem is not
 * rerouted; it runs inside the click handler, which is already on the main thread. build inflates
 * and binds before returning, so initView can be called on its result.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockNewItem_ extends LockNewItem implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to one run, because build and the framework may both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LockNewItem_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // Registers this tile on its own notifier only, then restores whichever notifier was
        // active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LockNewItem build(Context context) {
        LockNewItem_ view = new LockNewItem_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_lock_new, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        outItem = hasViews.internalFindViewById(R.id.outItem);
        title = hasViews.internalFindViewById(R.id.title);
        outUnlock = hasViews.internalFindViewById(R.id.outUnlock);
        // If the layout has no outItem view, the tile gets no click handler.
        if (outItem != null) {
            outItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    outItem();
                }
            });
        }
    }

    @Override
    void updateView(final JSONObject jsonObject) {
        // Zero delay still defers the update until the current main-thread task ends. The reply is
        // captured as final so that the posted task can pass it on.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LockNewItem_.super.updateView(jsonObject);
            }
        }, 0L);
    }

    // Restores the title three seconds after the result is shown
    @Override
    void reset() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LockNewItem_.super.reset();
            }
        }, 3000L);
    }

}
