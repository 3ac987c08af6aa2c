/*
 * Inflates item_life_pay_cost_record into the row, binds its child views to the parent's fields
 * and sends taps on the outItem view to outItem(). Rows are made through build, which calls
 * onFinishInflate at once. The constructor has already registered this object with its own
 * notifier, so notifyViewChanged after inflation calls onViewChanged, which fills the fields. Only
 * after build returns is initView usable.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LifePayCostRecordItem_
    extends LifePayCostRecordItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one run, because build calls onFinishInflate and the framework may call
     * it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LifePayCostRecordItem_(Context context) {
        super(context);
        init_();
    }

    public static LifePayCostRecordItem build(Context context) {
        LifePayCostRecordItem_ instance = new LifePayCostRecordItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_life_pay_cost_record, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this row's notifier only for the registration and then restores the previous
        // one, so the listener is registered on this instance's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        line = hasViews.internalFindViewById(R.id.line);
        image = hasViews.internalFindViewById(R.id.image);
        typeName = hasViews.internalFindViewById(R.id.typeName);
        text = hasViews.internalFindViewById(R.id.text);
        outDaijf = hasViews.internalFindViewById(R.id.outDaijf);
        amount = hasViews.internalFindViewById(R.id.amount);
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        // If the layout has no outItem view, the row simply gets no click handler.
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
