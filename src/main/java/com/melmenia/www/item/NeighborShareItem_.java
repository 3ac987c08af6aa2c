/*
 * Subclass that inflates item_neighbor_share into NeighborShareItem and wires it up. build creates
 * the instance and forces inflation. Inflation notifies the instance's own OnViewChangedNotifier,
 * which calls onViewChanged to fill the parent's view fields and attach the four click handlers.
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

public final class NeighborShareItem_
    extends NeighborShareItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is reached both from build and again
     * from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NeighborShareItem_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code never gets onFinishInflate from a layout inflater, so build calls it
     * itself to inflate the layout and bind views before returning.
     */
    public static NeighborShareItem build(Context context) {
        NeighborShareItem_ instance = new NeighborShareItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds; later calls skip straight to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_neighbor_share, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily swaps in this instance's notifier as the current one so the registration lands
     * on it, then restores the previous notifier so other views being built are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Fills the parent's fields from the inflated layout. Each click target is null-checked, so an
     * id missing from the layout just leaves that action unwired.
     */
    public void onViewChanged(HasViews hasViews) {
        avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        created_at = ((TextView) hasViews.internalFindViewById(R.id.created_at));
        items = ((FlexboxLayout) hasViews.internalFindViewById(R.id.items));
        imgLike = ((ImageView) hasViews.internalFindViewById(R.id.imgLike));
        comment_count = ((TextView) hasViews.internalFindViewById(R.id.comment_count));
        commend_count = ((TextView) hasViews.internalFindViewById(R.id.commend_count));
        outBlack = ((LinearLayout) hasViews.internalFindViewById(R.id.outBlack));
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        View view_outLike = hasViews.internalFindViewById(R.id.outLike);
        View view_outShare = hasViews.internalFindViewById(R.id.outShare);
        // outItem, outLike and outShare are looked up only to attach listeners, while outBlack is
        // both stored in the field and wired.
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new OnClickListener() {


              public void onClick(View view) {
                  NeighborShareItem_.this.outItem();
              }

            }
            );
        }
        if (view_outLike!= null) {
            view_outLike.setOnClickListener(new OnClickListener() {


              public void onClick(View view) {
                  NeighborShareItem_.this.outLike();
              }

            }
            );
        }
        if (view_outShare!= null) {
            view_outShare.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    NeighborShareItem_.this.outShare();
                }

            }
            );
        }
        if (outBlack!= null) {
            outBlack.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    NeighborShareItem_.this.outBlack();
                }

            }
            );
        }
    }

}
