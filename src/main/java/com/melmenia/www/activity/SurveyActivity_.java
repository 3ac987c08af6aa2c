/*
 * Binds the survey list layout to SurveyActivity, delays its network loads and provides an intent
 * builder to start it. onCreate(Bundle) registers this object with its own OnViewChangedNotifier,
 * sets the adapter and calls before(). It then sets the content view, which calls onViewChanged.
 * onViewChanged finds listView and refreshLayout, hooks the back button to left(), and only then
 * calls the parent's onCreate(), so the refresh setup sees bound views. loadData is overridden so
 * every request, from refresh or load-more, runs on the UI thread 500 ms later.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.adapter.SurveyAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveyActivity_
    extends SurveyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registered in init_ lands on it;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so view binding and the parent's onCreate() run at this point.
        setContentView(R.layout.activity_survey);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist before onViewChanged leads to setRefreshLayout, which attaches it
        // to the list.
        adapter = SurveyAdapter_.getInstance_(this);
        before();
    }

    /**
     * Each setContentView overload sends the same notification, so views are bound whichever
     * overload is used.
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

    public static SurveyActivity_.IntentBuilder_ intent(Context context) {
        return new SurveyActivity_.IntentBuilder_(context);
    }

    public static SurveyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SurveyActivity_.IntentBuilder_(fragment);
    }

    /**
     * The order matters: views are looked up first and onCreate() is called last, because
     * setRefreshLayout uses listView and refreshLayout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        View view_left = hasViews.internalFindViewById(R.id.left);
        // A layout without a left view simply gets no back-button handler.
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveyActivity_.this.left();
                }

            }
            );
        }
        onCreate();
    }

    @Override
    public void loadData() {
        // Each call schedules its own delayed task under the empty id, so the request is sent half
        // a second after refresh or load-more triggers it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SurveyActivity_.super.loadData();
            }

        }
        , 500);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SurveyActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SurveyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SurveyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment is used first so that the result reaches it. An Activity context starts for a
         * result with any stored options. Any other context can't receive a result, so the
         * activity is started plainly and the request code is ignored.
         */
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
