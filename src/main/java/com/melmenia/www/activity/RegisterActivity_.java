/*
 * Subclass that binds the registration screen's views, attaches its click handlers, runs
 * RegisterActivity's @AfterViews logic, and offers an intent builder for opening the screen.
 * onCreate(Bundle) installs its own notifier, registers itself, calls before(), runs the
 * superclass onCreate, restores the previous notifier and then sets the layout, which fires
 * onViewChanged. onViewChanged assigns the five view fields and wires clicks on the left, register
 * and sendAuthCode views to the methods of the same names. It then calls the no-argument
 * onCreate(). Because every setContentView overload notifies, each call repeats the binding and
 * reruns onCreate(), which posts the countdown runnable again.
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

public final class RegisterActivity_
    extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes registerOnViewChangedListener attach to it; the previous
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means binding and onCreate() run only after super.onCreate has
        // completed.
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate and before the layout exists, so before() cannot touch any
        // view.
        before();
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
        mobile = ((EditText) hasViews.internalFindViewById(R.id.mobile));
        authCode = ((EditText) hasViews.internalFindViewById(R.id.authCode));
        sendAuthCode = ((TextView) hasViews.internalFindViewById(R.id.sendAuthCode));
        password = ((EditText) hasViews.internalFindViewById(R.id.password));
        checkPassword = ((EditText) hasViews.internalFindViewById(R.id.checkPassword));
        // The register and left views are looked up only to wire clicks; they are not kept in
        // fields.
        View view_register = hasViews.internalFindViewById(R.id.register);
        View view_left = hasViews.internalFindViewById(R.id.left);
        {
            View view = view_left;
            // Each listener is attached only when its view is in the layout; an id absent from the
            // layout means that click does nothing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterActivity_.this.left();
                    }

                });
            }
        }
        {
            View view = view_register;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterActivity_.this.register();
                    }

                });
            }
        }
        {
            // Reads the field assigned above, so it depends on that assignment coming first.
            View view = sendAuthCode;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterActivity_.this.sendAuthCode();
                    }

                });
            }
        }
        // Called last so that onCreate() can rely on every bound field and listener.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        /**
         * The fragment's host activity becomes the context, and the fragment is kept so that
         * results return to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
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
