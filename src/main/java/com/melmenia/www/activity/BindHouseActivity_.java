/*
 * Wraps BindHouseActivity with AndroidAnnotations view injection. onCreate registers the instance
 * on its own OnViewChangedNotifier, and inflating the layout then fires onViewChanged. That method
 * fills the house name, mobile and auth-code fields, wires the send-code, submit and back clicks,
 * and only then runs the parent's no-argument onCreate. IntentBuilder_ starts the screen from a
 * Context or a support Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindHouseActivity_ extends BindHouseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared static notifier is swapped for this instance's own, so the registration in
        // init_ lands on it; the old one is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // No layout is set yet here, so the view fields are still null; they are filled only when
        // setContentView below notifies the listener.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(com.melmenia.www.R.layout.activity_bind_house);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies after inflating, so the lookups in onViewChanged
     * always run against the new view tree.
     */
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

    public static BindHouseActivity_.IntentBuilder_ intent(Context context) {
        return new BindHouseActivity_.IntentBuilder_(context);
    }

    public static BindHouseActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BindHouseActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        houseName = ((TextView) hasViews.internalFindViewById(com.melmenia.www.R.id.houseName));
        mobile = ((TextView) hasViews.internalFindViewById(com.melmenia.www.R.id.mobile));
        authCode = ((EditText) hasViews.internalFindViewById(com.melmenia.www.R.id.authCode));
        sendAuthCode = ((TextView) hasViews.internalFindViewById(com.melmenia.www.R.id.sendAuthCode));
        View view_outSubmit = hasViews.internalFindViewById(com.melmenia.www.R.id.outSubmit);
        View view_left = hasViews.internalFindViewById(com.melmenia.www.R.id.left);
        // Each listener sits behind a null check, so a layout without that id leaves the action
        // unbound instead of crashing.
        if (sendAuthCode!= null) {
            sendAuthCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindHouseActivity_.this.sendAuthCode();
                }

            }
            );
        }
        if (view_outSubmit!= null) {
            view_outSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindHouseActivity_.this.outSubmit();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindHouseActivity_.this.left();
                }

            }
            );
        }
        // Runs last, once all fields are looked up and listeners set, so the parent's setup can
        // use them.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindHouseActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindHouseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindHouseActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in order: the fragment if one was given, else the context when it is
         * an Activity (with any options set on the builder), else a plain startActivity, where
         * requestCode is dropped and no result returns.
         */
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
