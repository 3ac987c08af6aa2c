/*
 * Adds adapter injection, layout binding, click wiring and delayed loading to JiFenActivity.
 * During onCreate(Bundle), init_ registers the activity with its own notifier, obtains the adapter
 * and calls before(), all before the parent runs. Setting activity_ji_fen then fires
 * onViewChanged, which binds the list, total text and refresh layout, wires left and right, and
 * calls the parent's onCreate to start the refresh. loadData is overridden so every request runs
 * half a second later on the main thread.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.adapter.JiFenAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JiFenActivity_ extends JiFenActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this activity's notifier is
        // swapped in first and the earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_ji_fen);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before the layout exists, so setRefreshLayout can attach it to the list once the
        // views are bound.
        adapter = JiFenAdapter_.getInstance_(this);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        my_integral = ((TextView) hasViews.internalFindViewById(R.id.my_integral));
        // These fields are assigned even when the lookup returns null; the parent uses them in
        // onCreate, which runs below.
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        View view_right = hasViews.internalFindViewById(R.id.right);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_right!= null) {
            view_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_right) {
                    JiFenActivity_.this.right();
                }
            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_left) {
                    JiFenActivity_.this.left();
                }
            }
            );
        }
        // Called last, so setRefreshLayout finds the list, adapter and refresh layout in place.
        onCreate();
    }

    @Override
    public void loadData() {
        // Every caller, whether refresh or load-more, returns at once and the parent's request is
        // sent 500 ms later. onLoadMore has already incremented page by then, so the delayed call
        // reads the updated value.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                JiFenActivity_.super.loadData();
            }
        }
        , 500);
    }

    /**
     * Builds the Intent for JiFenActivity_; the two intent(...) methods above are its entry
     * points.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<JiFenActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, JiFenActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), JiFenActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment route comes first so the fragment receives the result; a plain Context
            // ignores requestCode because it cannot get one back.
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
