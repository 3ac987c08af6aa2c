/*
 * Subclass of NeighborRentingFragment that binds its views, provides its adapter and moves its
 * network hooks onto the UI thread. onCreate registers with its own notifier and gets the adapter
 * through NeighborRentingAdapter_.getInstance_. onCreateView inflates fragment_neighbor_renting
 * unless the parent supplies a view. onViewCreated fires the notifier, so onViewChanged binds
 * listView and refreshLayout and then runs the parent's onCreate. loadData defers the parent's
 * request by 500 ms on the UI thread, and updateUiThread passes each reply to the parent on that
 * thread.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NeighborRentingAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborRentingFragment_
    extends NeighborRentingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier current, init_ registers the fragment on it; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups give null when no content view exists.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_neighbor_renting is inflated only when the parent returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_neighbor_renting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The parent's onDestroyView, and with it the EventBus unregister, runs before the view
        // fields are cleared.
        listView = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist before the parent's onCreate, which sets adapter.fragment and
        // attaches it to the list.
        adapter = NeighborRentingAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        // Both fields must be bound before the parent's setup, which triggers the first refresh.
        onCreate();
    }

    @Override
    public void loadData() {
        // The parent's request runs on the main thread 500 ms after each call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborRentingFragment_.super.loadData();
            }

        }
        , 500L);
    }

    @Override
    void updateUiThread(final JSONObject result) {
        // The reply handling, which touches jsonArray, the adapter and the refresh view, is moved
        // to the UI thread whatever thread delivered the reply.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborRentingFragment_.super.updateUiThread(result);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NeighborRentingFragment>
    {


        @Override
        public NeighborRentingFragment build() {
            NeighborRentingFragment_ fragment_ = new NeighborRentingFragment_();
            // Builder arguments go to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
