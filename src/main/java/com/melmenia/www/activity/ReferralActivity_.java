/*
 * Subclass that binds the guide screen's views, runs ReferralActivity's @AfterViews logic, and
 * offers a builder for intents that open the screen. onCreate(Bundle) installs this instance's
 * notifier, registers itself as listener, runs the superclass onCreate, restores the previous
 * notifier, and then sets the layout. That setContentView call fires onViewChanged, which looks up
 * the views by id, assigns the fields and calls the no-argument onCreate(). Any later call to a
 * setContentView overload runs the same path again.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReferralActivity_
    extends ReferralActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this instance's notifier; restoring it
        // afterwards puts the static notifier back as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so field binding and the guide logic both
        // happen here, last in this method.
        setContentView(R.layout.activity_referral);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in this layout, and each cast keeps that
        // null; the fields are used directly in onCreate().
        mContentBanner = ((BGABanner) hasViews.internalFindViewById(R.id.mContentBanner));
        outPoint01 = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.outPoint01));
        outPoint02 = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.outPoint02));
        outPoint03 = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.outPoint03));
        outPoint04 = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.outPoint04));
        // Called last so the guide logic sees every field already assigned.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReferralActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReferralActivity_.class);
        }

        /**
         * The fragment's host activity becomes the context, and the fragment itself is kept so
         * that results go back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReferralActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
