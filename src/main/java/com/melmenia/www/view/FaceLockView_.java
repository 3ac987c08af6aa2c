/*
 * The constructor registers this view on its private notifier. build then calls onFinishInflate,
 * which inflates item_lock once into this view and fires the notifier. onViewChanged then fills
 * the parent's outItem and title fields and sends taps to outItem(). Those fields are only set
 * after build returns, and the parent's initView depends on them.
 */
package com.melmenia.www.view;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates item_lock and binds the tile and its title.
 */
public final class FaceLockView_ extends FaceLockView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating item_lock twice if onFinishInflate is called again after build.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FaceLockView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // The previous notifier is put back at once, so this registration does not spill over onto
        // views created later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Created in code, so onFinishInflate is called here to inflate and bind before returning.
     */
    public static FaceLockView build(Context context) {
        FaceLockView_ view = new FaceLockView_(context);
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
        // This is an unchecked cast: the assignment in onViewChanged decides T, here
        // RoundRelativeLayout and TextView.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        outItem = hasViews.internalFindViewById(R.id.outItem);
        title = hasViews.internalFindViewById(R.id.title);
        // When the layout has no outItem id the field stays null, no click listener is set, and
        // title is still bound.
        if (outItem != null) {
            outItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    outItem();
                }
            });
        }
    }

}
