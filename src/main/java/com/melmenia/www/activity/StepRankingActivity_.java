/*
 * Binds the views of the ranking screen and adds launch helpers. onCreate(Bundle) registers the
 * activity on its own notifier, gets the adapter and calls before(). setContentView then fires the
 * notifier, and onViewChanged finds every view, hooks the back button and only then runs the
 * parent's setup method onCreate(). Each loadData call is deferred by 500 ms on the UI thread.
 * IntentBuilder_ starts the screen from a context or a fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.adapter.StepRankingAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StepRankingActivity_ extends StepRankingActivity implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // The static notifier is swapped only while init_ and the parent's onCreate run, so
        // registration goes to this activity's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content triggers onViewChanged, which in turn runs the parent's onCreate().
        // Every view field is null until this line.
        setContentView(R.layout.activity_step_ranking);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter exists before the layout does, so it is ready when setRefreshLayout attaches
        // it and replies append rows.
        adapter = StepRankingAdapter_.getInstance_(this);
        before();
    }

    /**
     * Each setContentView overload notifies after the content is set, so every way of setting
     * content rebinds the view fields and runs the parent's setup again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        stepNum = (TextView) hasViews.internalFindViewById(R.id.stepNum);
        headImg = (CircleImageView) hasViews.internalFindViewById(R.id.headImg);
        oneUsername = (TextView) hasViews.internalFindViewById(R.id.oneUsername);
        oneRanking = (TextView) hasViews.internalFindViewById(R.id.oneRanking);
        oneStepNum = (TextView) hasViews.internalFindViewById(R.id.oneStepNum);
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        refreshLayout = (TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    StepRankingActivity_.this.left();
                }

            });
        }
        // Setup runs last, so checkOpenStep and syncData see bound views.
        onCreate();
    }

    @Override
    public void loadData() {
        // Every loadData call, from refresh or from load-more, waits 500 ms and then runs the
        // parent's request on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                StepRankingActivity_.super.loadData();
            }
        }, 500L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StepRankingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StepRankingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch returns the result to that fragment. From an Activity, the request
            // code and the last options apply. From any other context the screen starts without a
            // result, and the request code is dropped.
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
