/*
 * Subclass of CityActivity that binds its views, its adapter bean and its back button.
 * onCreate(Bundle) swaps in its own OnViewChangedNotifier around init_ and super.onCreate, then
 * sets the layout. Setting the layout fires onViewChanged, which assigns listView and
 * refreshLayout, wires the left button and then calls the no-argument onCreate that starts the
 * first refresh. IntentBuilder_ launches the screen from either a Context or a support Fragment.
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
import com.melmenia.www.adapter.CityAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityActivity_ extends CityActivity
         implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to this instance's notifier; the returned previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // notifyViewChanged uses the instance field, so onViewChanged fires here even though the
        // static notifier has been restored.
        setContentView(R.layout.activity_city);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's assignment decides the view type, and a mismatch fails
        // there with ClassCastException.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is in place before the views are bound, ready for the setAdapter call in
        // setRefreshLayout.
        adapter = CityAdapter_.getInstance_(this);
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

    public static CityActivity_.IntentBuilder_ intent(Context context) {
        return new CityActivity_.IntentBuilder_(context);
    }

    public static CityActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CityActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.listView);
        refreshLayout = hasViews.internalFindViewById(R.id.refreshLayout);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // No listener is set if the layout has no left view.
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    left();
                }
            });
        }
        // Runs last, so setRefreshLayout sees both bound views.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CityActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CityActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept for starting
            // with a result.
            super(fragment.getActivity(), CityActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Started through the fragment, the result returns to the fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Without an Activity no result can come back, so a plain start is made
                    // without the request code or lastOptions.
                    context.startActivity(intent);
                }
            }
 return new PostActivityStarter(context);
        }

    }

}
