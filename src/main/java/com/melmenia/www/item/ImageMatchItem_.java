/*
 * Builds an ImageMatchItem from the item_image_match layout. The constructor registers this view
 * on its own notifier. onFinishInflate inflates once and notifies, and onViewChanged binds
 * imageView, with no click handling. build performs the inflation step, so its result is ready for
 * initView.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageMatchItem_ extends ImageMatchItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes true after the first inflation, so repeated calls do not inflate twice.
     */
    private boolean alreadyInflated_;
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageMatchItem_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public static ImageMatchItem build(Context context)
    {
        ImageMatchItem_ customview_ = new ImageMatchItem_(context);
        customview_.onFinishInflate();
        return customview_;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_image_match, this);
            // This notify is what fills imageView, so it must follow the registration done in
            // init_.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The previous notifier is restored after registering, so the listener ends up only on
        // this view's notifier.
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
        imageView = (ImageView)hasviews.internalFindViewById(R.id.imageView);
    }
}
