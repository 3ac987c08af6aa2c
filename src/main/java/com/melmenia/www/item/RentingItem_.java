/*
 * Inflates the same item_renting layout as RentingItem2_, but into a RentingItem subclass, stores
 * the found views in RentingItem's fields and routes taps to outShare, outLike, new_phone, outItem
 * and outBlack. Create it through build: build makes the view, the constructor's init_ registers
 * it with its own notifier, and onFinishInflate then inflates and binds, so the fields are set
 * before the caller fills them.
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

public final class RentingItem_
    extends RentingItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate; later calls skip inflation, so children and listeners are
     * not added again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this view; calling notifyViewChanged on it runs onViewChanged with this
     * view as HasViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RentingItem_(Context context) {
        super(context);
        init_();
    }

    public static RentingItem build(Context context) {
        RentingItem_ instance = new RentingItem_(context);
        // Without this call nothing would be inflated, because the view is not created by a
        // LayoutInflater.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children are added to this view itself, which serves as the root.
            inflate(getContext(), R.layout.item_renting, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaces, and putting that one back leaves the
        // static current notifier as it was before construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Generic lookup through findViewById; returns null for an id that is not in the inflated
        // layout.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids come from item_renting; a view missing from the layout leaves its field null.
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
        View view_outShare = hasViews.internalFindViewById(R.id.outShare);
        View view_outLike = hasViews.internalFindViewById(R.id.outLike);
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        // Because of the null checks, only click targets present in the layout get a listener.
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
        // new_phone and outBlack are kept in fields and also serve as click targets.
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
