/*
 * Inflates item_lost_found_my into the row, binds title, created_at and status_name, and sends
 * taps on the outItem view to outItem(). build calls onFinishInflate straight after construction.
 * Because the constructor registered this row on its own notifier, inflation triggers
 * onViewChanged, which fills the fields. Only after build returns is initView usable.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LostFoundMyItem_
    extends LostFoundMyItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one run, because build and the framework may both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LostFoundMyItem_(Context context) {
        super(context);
        init_();
    }

    public static LostFoundMyItem build(Context context) {
        LostFoundMyItem_ instance = new LostFoundMyItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_lost_found_my, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this row on its own notifier only, then restores whichever notifier was active
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        title = hasViews.internalFindViewById(R.id.title);
        created_at = hasViews.internalFindViewById(R.id.created_at);
        status_name = hasViews.internalFindViewById(R.id.status_name);
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        // If the layout has no outItem view, the row gets no click handler.
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    outItem();
                }

            }
            );
        }
    }

}
