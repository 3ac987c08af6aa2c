/*
 * Gives SimpleTitleValueItem its layout and view bindings. build creates the instance and calls
 * onFinishInflate, which inflates item_simple_title_value into it once and fires the instance's
 * notifier. That notifier's callback, onViewChanged, sets title and value and routes clicks on the
 * outItem view to outItem. init_, run from the constructor, must have registered the instance
 * before that first notification, or the fields stay null.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleTitleValueItem_
    extends SimpleTitleValueItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so any later call to it skips inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SimpleTitleValueItem_(Context context) {
        super(context);
        init_();
    }

    public static SimpleTitleValueItem build(Context context) {
        SimpleTitleValueItem_ instance = new SimpleTitleValueItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_simple_title_value, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one and returns the old one,
        // so the registration below lands on the instance's own notifier and the old one is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        value = ((TextView) hasViews.internalFindViewById(R.id.value));
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        // If the layout has no outItem view, no click handler is set and no error is raised.
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    outItem();
                }

            }
            );
        }
    }

}
