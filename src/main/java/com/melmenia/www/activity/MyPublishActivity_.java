/*
 * Wires MyPublishActivity to its layout by binding its views and the left-button click, then
 * calling the no-argument onCreate once the content view is set. onCreate(Bundle) makes
 * onViewChangedNotifier_ current while init_ registers this activity, restores the previous
 * notifier, and only then sets the layout, whose notification fires onViewChanged. IntentBuilder_
 * starts the screen from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyPublishActivity_
    extends MyPublishActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap must surround
        // init_; restoring the previous one afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; this call notifies onViewChanged, so views are bound and the
        // subclass setup runs here, not earlier.
        setContentView(R.layout.activity_my_publish);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies, so every content change rebinds the fields and runs
     * the subclass onCreate() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view,params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Both factories return a builder; the Fragment one makes a later startForResult deliver the
     * result to that fragment.
     */
    public static MyPublishActivity_ .IntentBuilder_ intent(Context context) {
        return new MyPublishActivity_ .IntentBuilder_(context);
    }

    public static MyPublishActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MyPublishActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id in the current content view; an id not found leaves the field
        // null, and the left view is null-checked before its listener is attached.
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        navigationTabStrip = ((NavigationTabStrip) hasViews.internalFindViewById(R.id.navigationTabStrip));
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyPublishActivity_ .this.left();
                }

            }
            );
        }
        // Runs last, after all fields and the click listener are in place, because the subclass
        // setup reads those views.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyPublishActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult goes through the
         * fragment rather than the activity.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyPublishActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), MyPublishActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three cases: a fragment starts for a result itself; an Activity context starts for a
            // result with any stored options; any other context cannot receive a result, so it
            // starts plainly and requestCode is dropped.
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
