/*
 * Builds an ImageItem from the item_image layout. It binds the shaped image and the outItem
 * container onto the parent's fields and routes taps on outItem to outItem(). The constructor
 * registers on a private notifier. onFinishInflate inflates once and then notifies, which runs
 * onViewChanged. build calls onFinishInflate itself.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageItem_ extends ImageItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Stays true after the first inflation, so repeated onFinishInflate calls neither inflate nor
     * bind again.
     */
    private boolean alreadyInflated_;
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImageItem_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public static ImageItem build(Context context)
    {
        ImageItem_ customview_ = new ImageItem_(context);
        customview_.onFinishInflate();
        return customview_;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_image, this);
            // Fires the binding registered by init_; without that step image stays null and
            // initView's Glide load has no target.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The notifier is swapped in only around the static register call, then the previous one
        // is restored.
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
        image = (ShapedImageView)hasviews.internalFindViewById(R.id.image);
        outItem = (LinearLayout)hasviews.internalFindViewById(R.id.outItem);
        // Without outItem in the layout, taps are not handled.
        if (outItem != null)
            outItem.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    outItem();
                }
            });
    }
}
