/*
 * Subclass of CarpoolActivity that binds its views, its adapter bean and its two click targets.
 * onCreate(Bundle) installs its own OnViewChangedNotifier and runs init_, which registers for view
 * events, fetches the adapter and calls before(). It then calls super.onCreate, restores the
 * previous notifier and sets the layout. Setting the layout fires onViewChanged, which looks up
 * the views, wires the left and right buttons and finally calls the no-argument onCreate. The
 * loadData override defers each page request by 500 ms on the UI thread.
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
import com.melmenia.www.adapter.CarpoolAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarpoolActivity_ extends CarpoolActivity
         implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, so the registration inside init_
        // lands on this instance's notifier, and the old one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap is undone, but notifyViewChanged is called on the
        // instance field, so onViewChanged still runs.
        setContentView(R.layout.activity_carpool);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller assigns the result to; a mismatched id
        // fails with ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is assigned before any view binding, so setRefreshLayout finds it ready.
        adapter = CarpoolAdapter_.getInstance_(this);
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

    public static CarpoolActivity_.IntentBuilder_ intent(Context context) {
        return new CarpoolActivity_.IntentBuilder_(context);
    }

    public static CarpoolActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CarpoolActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.listView);
        refreshLayout = hasViews.internalFindViewById(R.id.refreshLayout);
        View view_right = hasViews.internalFindViewById(R.id.right);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // Both click targets are optional; a layout without the id simply gets no listener.
        if (view_right != null) {
            view_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    right();
                }
            });
        }
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    left();
                }
            });
        }
        // Called last because setRefreshLayout needs listView and refreshLayout, which are
        // assigned above.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CarpoolActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CarpoolActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent's context, and the fragment is kept for
            // starting with a result.
            super(fragment.getActivity(), CarpoolActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment routes the result to the fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so a plain start is made
                    // without the request code or options.
                    context.startActivity(intent);
                }
            }
 return new PostActivityStarter(context);
        }

    }

    @Override
    public void loadData() {
        // Refresh and load-more both reach the base request through this override, so each fetch,
        // including the first, waits the delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // runs the base loadData on the UI thread after a 500 ms delay
                CarpoolActivity_.super.loadData();
            }

        }, 500);
    }

}
