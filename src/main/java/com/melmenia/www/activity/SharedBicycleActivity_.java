/*
 * Subclass of SharedBicycleActivity that sets the activity_shared_bicycle layout, connects the
 * left view to left() and then calls the no-argument onCreate. The order is: swap in this
 * instance's notifier, register, run the parent onCreate(Bundle), restore the old notifier, then
 * call setContentView, whose notification reaches onViewChanged. IntentBuilder_ starts this class
 * from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedBicycleActivity_
    extends SharedBicycleActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once this instance has registered on
        // its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged; views can only be found after this
        // call.
        setContentView(R.layout.activity_shared_bicycle);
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
        // Each overload sends a notification, so replacing the content later reconnects the click
        // and runs onCreate() again.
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

    public static SharedBicycleActivity_.IntentBuilder_ intent(Context context) {
        return new SharedBicycleActivity_.IntentBuilder_(context);
    }

    public static SharedBicycleActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SharedBicycleActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_left = hasViews.internalFindViewById(R.id.left);
        // Without a left view in the layout, the back action is simply not connected.
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedBicycleActivity_.this.left();
                }
            });
        }
        // Runs after the click listener is set, so setup code there can rely on the layout being
        // present.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SharedBicycleActivity_.IntentBuilder_ >
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SharedBicycleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Needs an attached fragment, because getActivity() is null otherwise.
            super(fragment.getActivity(), SharedBicycleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context cannot return a result, so requestCode is dropped and the
                // screen is just started.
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
