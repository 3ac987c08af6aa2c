/*
 * Wraps BindNumberActivity with AndroidAnnotations view injection. onCreate registers the instance
 * on its own OnViewChangedNotifier, and inflating the layout then fires onViewChanged. That method
 * fills the username and password fields, wires the submit, register and back clicks, and only
 * then calls the parent's no-argument onCreate. IntentBuilder_ launches the screen from a Context
 * or a support Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindNumberActivity_ extends BindNumberActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own so the registration in init_
        // attaches to it, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent runs before any layout exists, so username and password are still null until
        // setContentView below fires the notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(com.melmenia.www.R.layout.activity_bind_number);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after inflating, so onViewChanged always looks up views in the
     * current hierarchy.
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

    public static BindNumberActivity_.IntentBuilder_ intent(Context context) {
        return new BindNumberActivity_.IntentBuilder_(context);
    }

    public static BindNumberActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BindNumberActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        username = ((EditText) hasViews.internalFindViewById(com.melmenia.www.R.id.username));
        password = ((EditText) hasViews.internalFindViewById(com.melmenia.www.R.id.password));
        View view_outSubmit = hasViews.internalFindViewById(com.melmenia.www.R.id.outSubmit);
        View view_outRegister = hasViews.internalFindViewById(com.melmenia.www.R.id.outRegister);
        View view_left = hasViews.internalFindViewById(com.melmenia.www.R.id.left);
        // Listeners are attached only when the id exists in the layout, so a missing button leaves
        // that action unbound rather than failing.
        if (view_outSubmit!= null) {
            view_outSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindNumberActivity_.this.outSubmit();
                }

            }
            );
        }
        if (view_outRegister!= null) {
            view_outRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindNumberActivity_.this.outRegister();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindNumberActivity_.this.left();
                }

            }
            );
        }
        // Called after every field and listener is set, because the parent's onCreate reads the
        // views and the intent's data.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindNumberActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindNumberActivity_.class);
        }

        /**
         * The activity taken from the fragment serves as the context, and the fragment is kept so
         * results can be routed back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindNumberActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the fragment when given, else the context if it is an Activity (with any
            // builder options), else a plain startActivity, which ignores requestCode and returns
            // no result.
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
