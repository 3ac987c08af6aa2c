/*
 * Inflates item_neighbor_renting into a NeighborRentingItem, fills its view fields, and connects
 * the share, like, detail and block or delete taps to the parent's methods. Construction registers
 * the instance with a private OnViewChangedNotifier. The first onFinishInflate inflates the layout
 * and notifies it, which runs onViewChanged. build triggers this so the views are ready before
 * initView.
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

public final class NeighborRentingItem_
    extends NeighborRentingItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NeighborRentingItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * For creation in code: calls onFinishInflate directly so the layout is present when build
     * returns.
     */
    public static NeighborRentingItem build(Context context) {
        NeighborRentingItem_ instance = new NeighborRentingItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_neighbor_renting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers this instance on its own notifier by swapping it in briefly, then puts the prior
     * notifier back so other registrations are not redirected here.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a type mismatch only surfaces as ClassCastException at the
        // assigning line.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Resolves every field, including mobile and description, from the inflated layout. Each
        // listener is set only when its view is present, so a missing id silently disables that
        // action.
        title = hasViews.internalFindViewById(R.id.title);
        avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
        created_at = hasViews.internalFindViewById(R.id.created_at);
        username = hasViews.internalFindViewById(R.id.username);
        mobile = hasViews.internalFindViewById(R.id.mobile);
        description = hasViews.internalFindViewById(R.id.description);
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
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    outItem();
                }

            }
            );
        }
        // outBlack is the same bound field that initView hides for the user's own posts, and it
        // also carries the block or delete click.
        if (outBlack!= null) {
            outBlack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    outBlack();
                }

            }
            );
        }
    }

}
