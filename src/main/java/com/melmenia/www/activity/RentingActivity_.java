/*
 * Subclass that binds RentingActivity's views and clicks and builds intents that start it.
 * onCreate(Bundle) installs this instance's notifier, runs the platform onCreate, restores the old
 * notifier and then sets the layout. That setContentView fires notifyViewChanged, which calls
 * onViewChanged to fill lost_text, found_text and right, attach four click listeners and finally
 * call the no-arg onCreate(). IntentBuilder_ starts the activity from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RentingActivity_ extends RentingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RentingActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate, so listeners registered in
        // that window go to onViewChangedNotifier_ and not to the notifier that was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so binding and the no-arg onCreate() run only once platform
        // setup has finished.
        setContentView(R.layout.activity_renting);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the layout is in place, so calling any of them
     * again re-binds the fields and runs the no-arg onCreate() again.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RentingActivity_ .IntentBuilder_ intent(Context context) {
        return new RentingActivity_ .IntentBuilder_(context);
    }

    public static RentingActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RentingActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Views missing from the layout stay null and are skipped, so their handlers are never
     * attached. The left view is looked up only for its listener and is not kept in a field.
     */
    public void onViewChanged(HasViews hasViews) {
        lost_text = ((TextView) hasViews.internalFindViewById(R.id.lost_text));
        found_text = ((TextView) hasViews.internalFindViewById(R.id.found_text));
        right = ((LinearLayout) hasViews.internalFindViewById(R.id.right));
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (lost_text!= null) {
            lost_text.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    lost_text();
                }

            });
        }
        if (found_text!= null) {
            found_text.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    found_text();
                }

            });
        }
        if (right!= null) {
            right.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    right();
                }

            });
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    left();
                }

            });
        }
        // Called last, so RentingActivity.onCreate() can use the bound fields and its tabs already
        // respond to clicks.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RentingActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RentingActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * From a Fragment, the result goes back to that fragment. From an Activity context,
         * ActivityCompat passes any lastOptions. From any other Context the activity is started
         * without a request, so requestCode is dropped and no result comes back.
         */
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
