/*
 * Subclass that routes setContentView through a view-change notifier, so the parent's no-argument
 * onCreate runs once views exist. It also turns the three jump methods into UI-thread tasks
 * delayed by 1000 ms. IntentBuilder_ starts this class from a context or a support fragment.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so listeners registered
        // there attach to this instance's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged and through it the
        // parent's onCreate().
        setContentView(R.layout.activity_main);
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Calls the parent's no-argument onCreate, the AfterViews method, not the lifecycle
        // onCreate(Bundle).
        onCreate();
    }

    @Override
    void jumpIndex() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.jumpIndex();
            }

        }
        ;
        // Schedules the parent method on the UI thread 1000 ms later; nothing here cancels the
        // task if the activity finishes before it runs.
        UiThreadExecutor.runTask("", runnable, 1000L);
    }

    @Override
    void jumpLogin() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.jumpLogin();
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 1000L);
    }

    @Override
    void jumpReferral() {
        Runnable runnable = new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.jumpReferral();
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 1000L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        /**
         * From a fragment, the result returns to that fragment. From an Activity context,
         * ActivityCompat is used with any stored options. Any other context cannot receive a
         * result, so the activity is simply started.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
