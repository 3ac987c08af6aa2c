/*
 * Subclass that inflates item_payment_record into PaymentRecordItem and assigns its four view
 * fields. This layout has no click handlers, so onViewChanged only looks up views.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentRecordItem_
    extends PaymentRecordItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PaymentRecordItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Builds the row and triggers inflation immediately, so the fields are set before the caller's
     * initView uses them.
     */
    public static PaymentRecordItem build(Context context) {
        PaymentRecordItem_ instance = new PaymentRecordItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second inflation if onFinishInflate is called again after build.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_payment_record, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Views missing from the layout stay null, and initView would then fail when it sets them.
     */
    public void onViewChanged(HasViews hasViews) {
        itemAvatar = ((AvatarImageView) hasViews.internalFindViewById(R.id.itemAvatar));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        money = ((TextView) hasViews.internalFindViewById(R.id.money));
        date = ((TextView) hasViews.internalFindViewById(R.id.date));
    }

}
