/*
 * Builds a ServiceAnswerItem: build creates it, init_ registers it with its private notifier, and
 * onFinishInflate inflates item_service_answer and calls onViewChanged. onViewChanged fills title
 * and date and sets the row's tap handler. initView should be called only after build.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceAnswerItem_
    extends ServiceAnswerItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to a single run per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ServiceAnswerItem_(Context context) {
        super(context);
        init_();
    }

    public static ServiceAnswerItem build(Context context) {
        ServiceAnswerItem_ instance = new ServiceAnswerItem_(context);
        // Inflates and binds before the instance is handed to the caller.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_service_answer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the static current notifier for a moment so the registration lands on this
        // instance's notifier, then puts the old one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; returns null when the id is absent.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        date = ((TextView) hasViews.internalFindViewById(R.id.date));
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        // A tap on the row reaches outItem only if the layout has an outItem view.
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    outItem();
                }

            });
        }
    }

}
