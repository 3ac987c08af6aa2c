/*
 * Builds a JiFenItem from the item_ji_fen layout and binds title, created_at and integral onto the
 * parent's fields; there is no click handling. The constructor registers on a private notifier.
 * onFinishInflate inflates once and notifies, and that runs onViewChanged. build calls
 * onFinishInflate itself, so the returned view can take initView at once.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JiFenItem_ extends JiFenItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set after the first inflation, so the layout is inflated and bound a single time.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public JiFenItem_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public static JiFenItem build(Context context)
    {
        JiFenItem_ customview_ = new JiFenItem_(context);
        customview_.onFinishInflate();
        return customview_;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ji_fen, this);
            // initView writes to these bound fields, so this step must run before it.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The notifier is swapped in only for the static register call and the previous one is put
        // back.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        title = (TextView)hasviews.internalFindViewById(R.id.title);
        created_at = (TextView)hasviews.internalFindViewById(R.id.created_at);
        integral = (TextView)hasviews.internalFindViewById(R.id.integral);
    }
}
