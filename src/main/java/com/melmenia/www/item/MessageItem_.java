/*
 * Builds a MessageItem by inflating R.layout.item_message into itself, binding the inflated
 * children to the parent's fields and routing clicks to the parent's methods. build calls
 * onFinishInflate directly. alreadyInflated_ makes inflation happen once, and notifyViewChanged
 * then calls onViewChanged through the notifier registered in init_. hideItem is rerouted to the
 * UI thread so the delete response callback can call it.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageItem_ extends MessageItem implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public MessageItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this rather than the constructor alone: a bare new MessageItem_ has no inflated
     * children, and its fields stay null until onFinishInflate runs.
     */
    public static MessageItem build(Context context) {
        MessageItem_ instance = new MessageItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflation if onFinishInflate is called again, which would add a
        // duplicate set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_message, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier just long enough to register this as its listener,
        // then restores the previous notifier so other views' bindings are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        content = (TextView) hasViews.internalFindViewById(R.id.content);
        created_at = (TextView) hasViews.internalFindViewById(R.id.created_at);
        viewed = (RoundLinearLayout) hasViews.internalFindViewById(R.id.viewed);
        outItem = (LinearLayout) hasViews.internalFindViewById(R.id.outItem);
        // The listeners are attached only when the layout contains outItem; without it, taps and
        // long presses do nothing.
        if (outItem != null) {
            outItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MessageItem_.this.outItem();
                }
            });
            outItem.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    MessageItem_.this.longOutItem();
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not also open the detail screen.
                    return true;
                }
            });
        }
    }

    @Override
    void hideItem() {
        // Posts the parent's hideItem to the UI thread with no delay and an empty id, so the
        // visibility change runs there whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MessageItem_.super.hideItem();
            }
        }, 0L);
    }

}
