/*
 * Subclass that inflates item_news into NewsItem. Inflation runs once, and onViewChanged then
 * fills the three view fields and attaches the outItem click handler.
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

public final class NewsItem_
    extends NewsItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewsItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creates the row and forces inflation, since views made in code do not receive
     * onFinishInflate from an inflater.
     */
    public static NewsItem build(Context context) {
        NewsItem_ instance = new NewsItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and binding happen only once however often onFinishInflate
        // runs.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers this instance with its own notifier by swapping it in as the current one, then
     * restores whatever notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        // The createdAt field is bound to the view whose id is created_at.
        createdAt = ((TextView) hasViews.internalFindViewById(R.id.created_at));
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    NewsItem_.this.outItem();
                }

            }
            );
        }
    }

}
