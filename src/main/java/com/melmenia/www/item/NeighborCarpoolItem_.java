/*
 * Builds a NeighborCarpoolItem by inflating R.layout.item_neighbor_carpool into itself and binding
 * its child views to the parent's fields. It also connects four click targets to outShare,
 * outLike, outItem and outBlack. build runs onFinishInflate, where alreadyInflated_ prevents a
 * second inflation, and notifyViewChanged calls onViewChanged through the notifier registered in
 * init_. Fields are bound only by this path, so items should come from build before initView runs.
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

public final class NeighborCarpoolItem_ extends NeighborCarpoolItem implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public NeighborCarpoolItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the instance typed as the parent. Callers then call initView with the context,
     * fragment and post data.
     */
    public static NeighborCarpoolItem build(Context context) {
        NeighborCarpoolItem_ instance = new NeighborCarpoolItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating twice if onFinishInflate is called again, which would duplicate
        // every child view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_neighbor_carpool, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this item as the listener of its own notifier by installing that notifier
        // briefly as the current one. The previous notifier is restored afterwards, so no other
        // view's binding is disturbed.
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
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        avatar = (CircleImageView) hasViews.internalFindViewById(R.id.avatar);
        created_at = (TextView) hasViews.internalFindViewById(R.id.created_at);
        username = (TextView) hasViews.internalFindViewById(R.id.username);
        mobile = (TextView) hasViews.internalFindViewById(R.id.mobile);
        description = (TextView) hasViews.internalFindViewById(R.id.description);
        items = (FlexboxLayout) hasViews.internalFindViewById(R.id.items);
        imgLike = (ImageView) hasViews.internalFindViewById(R.id.imgLike);
        comment_count = (TextView) hasViews.internalFindViewById(R.id.comment_count);
        commend_count = (TextView) hasViews.internalFindViewById(R.id.commend_count);
        outBlack = (LinearLayout) hasViews.internalFindViewById(R.id.outBlack);
        // outShare, outLike and outItem have no fields in the parent. They are looked up here only
        // to attach listeners.
        View view_outShare = hasViews.internalFindViewById(R.id.outShare);
        View view_outLike = hasViews.internalFindViewById(R.id.outLike);
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        // Each listener is attached only when its view exists in the layout. A layout lacking one
        // of these ids loses that action instead of failing on a null view.
        if (view_outShare != null) {
            view_outShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NeighborCarpoolItem_.this.outShare();
                }
            });
        }
        if (view_outLike != null) {
            view_outLike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NeighborCarpoolItem_.this.outLike();
                }
            });
        }
        if (view_outItem != null) {
            view_outItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NeighborCarpoolItem_.this.outItem();
                }
            });
        }
        // outBlack is both a field and a click target: initView toggles its visibility, and this
        // listener opens the block or delete dialog.
        if (outBlack != null) {
            outBlack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NeighborCarpoolItem_.this.outBlack();
                }
            });
        }
    }

}
