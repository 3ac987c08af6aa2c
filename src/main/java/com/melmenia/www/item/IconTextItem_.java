/*
 * Builds an IconTextItem from the item_icon_text layout. The constructor registers this object on
 * its own notifier. onFinishInflate inflates the layout into this view once and notifies, and that
 * runs onViewChanged. onViewChanged binds image and text and sends taps on outItem to outItem().
 * build performs both steps, so what it returns can go straight to initView.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconTextItem_ extends IconTextItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate so the layout is not inflated and bound a second time.
     */
    private boolean alreadyInflated_;
    
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconTextItem_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        init_();
    }

    public static IconTextItem build(Context context)
    {
        IconTextItem_ customview_ = new IconTextItem_(context);
        customview_.onFinishInflate();
        return customview_;
    }

    @Override
    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_icon_text, this);
            // If init_ had not registered this listener in the constructor, this call would bind
            // nothing and initView would find null views.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // The static register call works on the current notifier, so this view's notifier is
        // installed around that call and the earlier one is put back.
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
        image = (ImageView)hasviews.internalFindViewById(R.id.image);
        text = (TextView)hasviews.internalFindViewById(R.id.text);
        View view = hasviews.internalFindViewById(R.id.outItem);
        // Clicks are wired only if outItem exists in the layout.
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    outItem();
                }
            });
    }
}
