/*
 * Binds ForgetActivity to its layout. onCreate(Bundle) installs this instance's
 * OnViewChangedNotifier, registers itself as the listener, restores the previous notifier and only
 * then calls setContentView. Each setContentView overload then triggers onViewChanged, which looks
 * up the form views and wires the send, submit and back clicks. Last, onViewChanged calls the
 * parent's no-argument onCreate, so the countdown and bar setup see bound fields. intent() returns
 * an IntentBuilder_ aimed at this class.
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

public final class ForgetActivity_
    extends ForgetActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. As a result, the
        // registration in init_ lands on onViewChangedNotifier_, and the outer notifier is put
        // back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set last, super.onCreate runs before any view is bound; the notify
        // inside setContentView is what fills the fields.
        setContentView(R.layout.activity_forget);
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
        // Notifying after the content is in place lets the lookups in onViewChanged find the new
        // views.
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

    public static ForgetActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetActivity_.IntentBuilder_(context);
    }

    public static ForgetActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ForgetActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs once per setContentView call. Each click target gets a listener only when the layout
     * contains its id.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mobile = ((EditText) hasViews.internalFindViewById(R.id.mobile));
        authCode = ((EditText) hasViews.internalFindViewById(R.id.authCode));
        sendAuthCode = ((TextView) hasViews.internalFindViewById(R.id.sendAuthCode));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        confirmPassword = ((EditText) hasViews.internalFindViewById(R.id.confirmPassword));
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (sendAuthCode!= null) {
            sendAuthCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendAuthCode();
                }

            }
            );
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    submit();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left();
                }

            }
            );
        }
        // Must stay after the bindings, because ForgetActivity.onCreate posts the tick, which
        // reads authCode and sendAuthCode.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForgetActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForgetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ForgetActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
