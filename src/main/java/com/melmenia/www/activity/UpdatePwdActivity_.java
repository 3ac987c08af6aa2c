/*
 * Inflates activity_update_pwd after the Android onCreate has run. Each setContentView variant
 * fires this instance's OnViewChangedNotifier, which calls back onViewChanged. That callback
 * assigns the form fields, wires the sendAuthCode, submit and left clicks, and then runs the
 * no-argument onCreate() of the parent classes, which fills in the mobile number. The static
 * intent() helpers return an IntentBuilder_ that starts this screen and sends results to a
 * fragment when one was given.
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

/**
 * Binds the password form of activity_update_pwd and its buttons, then runs onCreate().
 */
public final class UpdatePwdActivity_ extends UpdatePwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; listeners registered while it is current get the notify that
     * setContentView sends.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so init_ registers onViewChanged on it, and the
        // returned notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Until this call returns from the notify, every view field is still null, so nothing
        // before it may touch them.
        setContentView(R.layout.activity_update_pwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; the caller's cast picks the view type.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the content is in place, so any of them leads to
        // onViewChanged and onCreate(); a second call runs both again.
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

    public static UpdatePwdActivity_.IntentBuilder_ intent(Context context) {
        return new UpdatePwdActivity_.IntentBuilder_(context);
    }

    public static UpdatePwdActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new UpdatePwdActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks one of these ids, that field is left null; only the three clickable
        // views are checked before listeners are attached.
        mobile = ((EditText) hasViews.internalFindViewById(R.id.mobile));
        authCode = ((EditText) hasViews.internalFindViewById(R.id.authCode));
        sendAuthCode = ((TextView) hasViews.internalFindViewById(R.id.sendAuthCode));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        confirmPassword = ((EditText) hasViews.internalFindViewById(R.id.confirmPassword));
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // The field and the method share the name sendAuthCode; the click calls the inherited
        // method.
        if (sendAuthCode!= null) {
            sendAuthCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdatePwdActivity_.this.sendAuthCode();
                }

            }
            );
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdatePwdActivity_.this.submit();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UpdatePwdActivity_.this.left();
                }

            }
            );
        }
        // Last, so all fields and listeners exist; UpdatePwdActivity.onCreate sets text on the
        // mobile field assigned above.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UpdatePwdActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UpdatePwdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached when the builder is made, or getActivity() gives no
            // context.
            super(fragment.getActivity(), UpdatePwdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result comes back through the fragment. Otherwise an Activity
            // context receives it, and a plain Context starts the screen with no result, so
            // requestCode and lastOptions are not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
