/*
 * Builds AddressItem rows in code. build calls onFinishInflate, which inflates item_address into
 * this view once and fires a notifier whose only listener, registered by init_ in the constructor,
 * is this object. onViewChanged then binds the avatar and text fields and sends clicks on outEdit
 * to outEdit(). initData must run after build, because it writes to these fields.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressItem_
    extends AddressItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddressItem_(Context context) {
        super(context);
        init_();
    }

    public static AddressItem build(Context context) {
        AddressItem_ instance = new AddressItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation run only once, so a second onFinishInflate call does not add
        // the layout's children twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_address, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this item's notifier the static current one just long enough to register this
        // object, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        itemAvatar = ((AvatarImageView) hasViews.internalFindViewById(R.id.itemAvatar));
        realname = ((TextView) hasViews.internalFindViewById(R.id.realname));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        address_detail = ((TextView) hasViews.internalFindViewById(R.id.address_detail));
        is_default = ((TextView) hasViews.internalFindViewById(R.id.is_default));
        {
            View view = hasViews.internalFindViewById(R.id.outEdit);
            // No handler is set when the layout has no outEdit view.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        outEdit();
                    }

                }
                );
            }
        }
    }

}
