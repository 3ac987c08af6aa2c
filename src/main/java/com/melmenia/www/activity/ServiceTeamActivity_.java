/*
 * Subclass of ServiceTeamActivity that injects the adapter bean, binds the list, the item
 * container and the refresh layout, wires the back button and runs loadData on the main thread
 * after 500 ms. onCreate(Bundle) first injects the adapter and calls before(), then lets the
 * platform create the activity. It then sets the layout, which fires onViewChanged and, through
 * it, the parent's onCreate(). IntentBuilder_ starts this screen from a context or a fragment,
 * with or without a result.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.adapter.ServiceTeamUserAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceTeamActivity_
    extends ServiceTeamActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the registration in init_ lands in it;
        // the previous notifier is put back before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so views are bound only after the platform
        // onCreate has finished.
        setContentView(R.layout.activity_service_team);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = ServiceTeamUserAdapter_.getInstance_(this);
        before();
    }

    /**
     * Every setContentView form notifies after the content is in place. Setting content again
     * therefore rebinds the views and calls onCreate() again.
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

    public static ServiceTeamActivity_.IntentBuilder_ intent(Context context) {
        return new ServiceTeamActivity_.IntentBuilder_(context);
    }

    public static ServiceTeamActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ServiceTeamActivity_.IntentBuilder_(fragment);
    }

    /**
     * Assigns the three views that setRefreshLayout and initDeptView use. Only the back button
     * gets a click listener, and it is skipped when its view is absent.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                                             @Override
                                             public void onClick(View view) {
                                                 left();
                                             }

                                         }
            );
        }
        // Must follow the assignments, because the parent's onCreate() calls setRefreshLayout,
        // which uses listView and refreshLayout straight away.
        onCreate();
    }

    /**
     * Each call, including the calls from onRefresh and onLoadMore, posts the parent's loadData to
     * the main thread to run after 500 ms. This method returns at once.
     */
    @Override
    public void loadData() {
        UiThreadExecutor.runTask("", new Runnable() {


                     @Override
                     public void run() {
                         ServiceTeamActivity_.super.loadData();
                     }

                 }, 500L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ServiceTeamActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ServiceTeamActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ServiceTeamActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts through the fragment when one was given, through ActivityCompat with lastOptions
         * for an Activity context, and otherwise with plain startActivity, which drops requestCode
         * so no result returns.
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
