/*
 * Inflates item_lock into the tile, binds outItem, title and outUnlock, and sends taps on outItem
 * to outItem(). It also routes doorOpenDoor, updateView and reset through UiThreadExecutor, so
 * their view changes run on the main thread whatever thread calls them. reset is the only one of
 * these that is delayed. build is the entry point: it inflates and binds before returning, so
 * initView can be called on its result.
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

public final class LockItem_ extends LockItem implements HasViews, OnViewChangedListener {

    /**
     * Keeps inflation to one run, because build and the framework may both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LockItem_(Context context) {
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

    public static LockItem build(Context context) {
        LockItem_ view = new LockItem_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_lock, this);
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
    void doorOpenDoor() {
        // With zero delay the request still starts only after the current main-thread task ends.
        // So outItem's captcha path decrements clickLockNum before the request is actually sent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LockItem_.super.doorOpenDoor();
            }
        }, 0L);
    }

    @Override
    void updateView(final JSONObject jsonObject) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The reply is captured as final so that the posted task can hand it to the parent
                // method.
                LockItem_.super.updateView(jsonObject);
            }
        }, 0L);
    }

    // Restores the title three seconds after the result is shown
    @Override
    void reset() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LockItem_.super.reset();
            }
        }, 3000L);
    }

}
