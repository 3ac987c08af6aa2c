/*
 * Inflates item_message_classify into the row, binds image, name, created_at, unview and
 * unview_count, and sends taps on the outItem view to outItem(). build calls onFinishInflate
 * straight after construction. Because the constructor registered this row on its own notifier,
 * inflation triggers onViewChanged, which fills the fields. Only after build returns is initView
 * usable.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageClassifyItem_
    extends MessageClassifyItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one run, because build and the framework may both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MessageClassifyItem_(Context context) {
        super(context);
        init_();
    }

    public static MessageClassifyItem build(Context context) {
        MessageClassifyItem_ instance = new MessageClassifyItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_message_classify, this);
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
        image = hasViews.internalFindViewById(R.id.image);
        name = hasViews.internalFindViewById(R.id.name);
        created_at = hasViews.internalFindViewById(R.id.created_at);
        unview = hasViews.internalFindViewById(R.id.unview);
        unview_count = hasViews.internalFindViewById(R.id.unview_count);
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
