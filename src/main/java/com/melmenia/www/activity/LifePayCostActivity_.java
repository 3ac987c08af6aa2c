/*
 * Adds layout binding, click wiring and delayed loading to LifePayCostActivity. onCreate(Bundle)
 * registers this activity with its own notifier while that notifier is current, runs the parent,
 * restores the earlier notifier and sets activity_life_pay_cost, which fires onViewChanged. That
 * method binds four container and text fields, routes the left and right views to the parent's
 * left() and right(), and then calls the parent's no-argument onCreate. loadData is deferred half
 * a second on the main thread.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LifePayCostActivity_ extends LifePayCostActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload reports to this notifier, so any later layout call repeats the
     * whole binding and the parent's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so binding happens only once the parent's creation step has
        // returned.
        setContentView(R.layout.activity_life_pay_cost);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched view type fails at the cast in onViewChanged.
        return ((T) (findViewById(id)));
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

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave these fields null; only the two clickable views are checked before
        // use.
        firstItems = ((LinearLayout) hasViews.internalFindViewById(R.id.firstItems));
        welcome = ((TextView) hasViews.internalFindViewById(R.id.welcome));
        otherItems = ((LinearLayout) hasViews.internalFindViewById(R.id.otherItems));
        newPayCostItems = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.newPayCostItems));
        View view_right = hasViews.internalFindViewById(R.id.right);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_right!= null) {
            view_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_right) {
                    LifePayCostActivity_.this.right();
                }
            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_left) {
                    LifePayCostActivity_.this.left();
                }
            }
            );
        }
        // Runs last so the parent's setup sees bound fields and working handlers.
        onCreate();
    }

    @Override
    public void loadData() {
        // Callers return immediately and the parent's loadData runs 500 ms later on the main
        // thread, so any state it reads is taken at run time, not at call time.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LifePayCostActivity_.super.loadData();
            }
        }
        , 500);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LifePayCostActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LifePayCostActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the Context and keeps the fragment for
         * startForResult.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LifePayCostActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets its result directly. Otherwise an Activity context starts for a
            // result with the stored options, and any other Context starts without one, ignoring
            // requestCode.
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
