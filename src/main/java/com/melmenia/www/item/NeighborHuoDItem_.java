/*
 * Inflates item_neighbor_huod into a NeighborHuoDItem, binds its view fields, and wires click
 * listeners to outShare, outLike, outBlack and outItem. The constructor registers this instance
 * with its own OnViewChangedNotifier. After inflating, onFinishInflate calls notifyViewChanged,
 * which runs onViewChanged to do the binding. build forces that inflation so the views exist
 * before initView is called.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.melmenia.www.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborHuoDItem_
    extends NeighborHuoDItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NeighborHuoDItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Builds an instance in code and calls onFinishInflate at once, because no XML inflater would
     * trigger it.
     */
    public static NeighborHuoDItem build(Context context) {
        NeighborHuoDItem_ instance = new NeighborHuoDItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_neighbor_huod, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier only while registering, so the listener lands on it, then
     * restores the previous notifier for later registrations.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast. A view whose type does not match the target field fails with
        // ClassCastException when it is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the fields from the inflated layout. Each listener is attached only if its id
        // exists, so a layout without one of these ids leaves that tap unhandled.
        avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
        username = hasViews.internalFindViewById(R.id.username);
        title = hasViews.internalFindViewById(R.id.title);
        created_at = hasViews.internalFindViewById(R.id.created_at);
        items = hasViews.internalFindViewById(R.id.items);
        imgLike = hasViews.internalFindViewById(R.id.imgLike);
        comment_count = hasViews.internalFindViewById(R.id.comment_count);
        commend_count = hasViews.internalFindViewById(R.id.commend_count);
        outBlack = hasViews.internalFindViewById(R.id.outBlack);
        View view_outShare = hasViews.internalFindViewById(R.id.outShare);
        View view_outLike = hasViews.internalFindViewById(R.id.outLike);
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        if (view_outShare!= null) {
            view_outShare.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    outShare();
                }

            }
            );
        }
        if (view_outLike!= null) {
            view_outLike.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    outLike();
                }

            }
            );
        }
        // outBlack is both a bound field hidden by initView and the click target for outBlack().
        if (outBlack!= null) {
            outBlack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    outBlack();
                }

            }
            );
        }
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    outItem();
                }

            }
            );
        }
    }

}
