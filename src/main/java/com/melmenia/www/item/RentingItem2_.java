/*
 * Subclass of RentingItem2 that inflates item_renting into itself, fills the parent's view fields
 * and routes taps to the parent's handlers. build is the entry point: it constructs the view,
 * whose constructor registers it with its own OnViewChangedNotifier, and then calls
 * onFinishInflate, which inflates the layout and triggers onViewChanged. Once build returns, the
 * fields are set and initView can be called.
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

public final class RentingItem2_
    extends RentingItem2
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it, so notifyViewChanged reaches this
     * instance's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RentingItem2_(Context context) {
        super(context);
        init_();
    }

    public static RentingItem2 build(Context context) {
        RentingItem2_ instance = new RentingItem2_(context);
        // This call is what triggers inflation; a view made with the plain constructor keeps null
        // fields until it runs.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root makes the layout's views children of this LinearLayout.
            inflate(getContext(), R.layout.item_renting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super still runs on repeated calls; only inflation and binding are skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener uses the static current notifier, so this instance's
        // notifier is swapped in, the view is registered on it, and the previous notifier is
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of the wrong type throws ClassCastException where the
        // result is assigned, and an absent id returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
        created_at = ((TextView) hasViews.internalFindViewById(R.id.created_at));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        items = ((FlexboxLayout) hasViews.internalFindViewById(R.id.items));
        imgLike = ((ImageView) hasViews.internalFindViewById(R.id.imgLike));
        comment_count = ((TextView) hasViews.internalFindViewById(R.id.comment_count));
        commend_count = ((TextView) hasViews.internalFindViewById(R.id.commend_count));
        new_phone = ((ImageView) hasViews.internalFindViewById(R.id.new_phone));
        new_phone_num = ((TextView) hasViews.internalFindViewById(R.id.new_phone_num));
        outBlack = ((LinearLayout) hasViews.internalFindViewById(R.id.outBlack));
        // The share, like and item targets are needed only for their listeners, so they are not
        // kept in fields.
        View view_outShare = hasViews.internalFindViewById(R.id.outShare);
        View view_outLike = hasViews.internalFindViewById(R.id.outLike);
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        // Each listener is attached only when its id exists in the layout; a missing id leaves
        // that tap unhandled.
        if (view_outShare!= null) {
            view_outShare.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    outShare();
                }

            });
        }
        if (view_outLike!= null) {
            view_outLike.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    outLike();
                }

            });
        }
        if (new_phone!= null) {
            new_phone.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    new_phone();
                }

            });
        }
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    outItem();
                }

            });
        }
        if (outBlack!= null) {
            outBlack.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    outBlack();
                }

            });
        }
    }

}
