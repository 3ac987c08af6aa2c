/*
 * Builds a MyHouseItem by inflating R.layout.item_my_house into itself and binding its seven child
 * views to the parent's fields. Unlike MessageItem_ and NeighborCarpoolItem_, it attaches no click
 * handlers. build triggers onFinishInflate, guarded by alreadyInflated_, which fires onViewChanged
 * through the notifier registered in init_.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyHouseItem_ extends MyHouseItem implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public MyHouseItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Call build before initView. A bare constructor leaves every view field null, and initView
     * would fail on the first setText.
     */
    public static MyHouseItem build(Context context) {
        MyHouseItem_ instance = new MyHouseItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from inflating the layout again and adding
        // duplicate children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_my_house, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Briefly installs this item's notifier so registerOnViewChangedListener attaches to it,
        // then restores the previous notifier.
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
        name_long = (TextView) hasViews.internalFindViewById(R.id.name_long);
        build_area = (TextView) hasViews.internalFindViewById(R.id.build_area);
        use_area = (TextView) hasViews.internalFindViewById(R.id.use_area);
        car = (TextView) hasViews.internalFindViewById(R.id.car);
        costs = (TextView) hasViews.internalFindViewById(R.id.costs);
        outBindUsers = (LinearLayout) hasViews.internalFindViewById(R.id.outBindUsers);
        userItems = (LinearLayout) hasViews.internalFindViewById(R.id.userItems);
    }

}
