/*
 * Makes ServiceTeamUserItem usable from code: build constructs it, the constructor's init_
 * registers it on a private OnViewChangedNotifier, and onFinishInflate inflates
 * item_service_team_user and then fires onViewChanged. That callback stores image, real_name,
 * title and mobile in the parent's fields and routes the two click targets to outItem and
 * outCallPhone.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmenia.www.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceTeamUserItem_
    extends ServiceTeamUserItem
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation; repeated onFinishInflate calls then only reach super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ServiceTeamUserItem_(Context context) {
        super(context);
        init_();
    }

    public static ServiceTeamUserItem build(Context context) {
        ServiceTeamUserItem_ instance = new ServiceTeamUserItem_(context);
        // The views exist only after this call, so initView must come after build.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached directly under this view.
            inflate(getContext(), R.layout.item_service_team_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is the static current one, so this instance's
        // notifier is swapped in and the old one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null for ids that are not present; a wrong type fails at the caller's cast.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((CircleImageView) hasViews.internalFindViewById(R.id.image));
        real_name = ((TextView) hasViews.internalFindViewById(R.id.real_name));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        // These click targets are looked up but not kept in fields.
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        View view_outCallPhone = hasViews.internalFindViewById(R.id.outCallPhone);
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    outItem();
                }

            });
        }
        // The phone target is wired only if the layout defines outCallPhone.
        if (view_outCallPhone!= null) {
            view_outCallPhone.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    outCallPhone();
                }

            });
        }
    }

}
