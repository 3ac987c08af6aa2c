/*
 * Builds HomeKnewItem from the item_home_knew layout. build constructs the view, which registers
 * with its own notifier, and then calls onFinishInflate. That call inflates the layout and
 * notifies, so onViewChanged binds name, viewedCount, image, createdAt and line and hooks outItem
 * clicks. initView must come after build, since it writes to every one of those fields.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeKnewItem_ extends HomeKnewItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes a repeated onFinishInflate call skip inflation, so the layout is never added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeKnewItem_(Context context)
    {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly, because a view created in code does not get it, and the
     * fields would stay null.
     */
    public static HomeKnewItem build(Context context)
    {
        HomeKnewItem_ instance = new HomeKnewItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate()
    {
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_home_knew, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps in this view's notifier only while registering, then restores the previous one.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public void onViewChanged(HasViews hasviews)
    {
        name = (TextView)hasviews.internalFindViewById(R.id.name);
        // Java field names differ from the layout ids here: viewedCount binds R.id.viewed_count
        // and createdAt binds R.id.created_at.
        viewedCount = (TextView)hasviews.internalFindViewById(R.id.viewed_count);
        image = (ImageView)hasviews.internalFindViewById(R.id.image);
        createdAt = (TextView)hasviews.internalFindViewById(R.id.created_at);
        line = (LinearLayout)hasviews.internalFindViewById(R.id.line);
        // Clicks are taken only if the layout has an outItem view. outItem then needs initView to
        // have stored the object.
        View view = hasviews.internalFindViewById(R.id.outItem);
        if (view != null)
            view.setOnClickListener(new OnClickListener() {

                public void onClick(View view)
                {
                    outItem();
                }
            });
    }
}
