/*
 * Subclass of NeighborHuoDFragment that binds its views, provides its adapter and moves its
 * network hooks onto the UI thread. onCreate registers with its own notifier and gets the adapter
 * from NeighborHuoDAdapter_.getInstance_. onCreateView inflates fragment_neighbor_huod unless the
 * parent returned a view, and onViewCreated fires the notifier so onViewChanged binds listView and
 * refreshLayout and then runs the parent's onCreate. loadData runs the parent's request 500 ms
 * later on the UI thread, and updateUiThread hands each reply to the parent on that thread.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NeighborHuoDAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborHuoDFragment_
    extends NeighborHuoDFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier current, init_ registers the fragment on it; the previous notifier is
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
        // Without a content view, lookups give null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_neighbor_huod is inflated only if the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_neighbor_huod, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // super.onDestroyView runs first, so the parent unregisters from EventBus before the
        // fields are cleared.
        listView = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is set here, before any view exists, so it is ready when the parent's
        // onCreate sets adapter.fragment and hands it to the list.
        adapter = NeighborHuoDAdapter_.getInstance_(getActivity());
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
        // The parent's setup needs both fields bound; it also starts the first refresh.
        onCreate();
    }

    @Override
    public void loadData() {
        // The parent's request is posted to the main thread and starts 500 ms after each call,
        // including the first load fired by startRefresh.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborHuoDFragment_.super.loadData();
            }

        }
        , 500L);
    }

    @Override
    void updateUiThread(final JSONObject result) {
        // Whatever thread delivers the reply, the parent's handling, which changes jsonArray, the
        // adapter and the refresh view, runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborHuoDFragment_.super.updateUiThread(result);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NeighborHuoDFragment>
    {


        @Override
        public NeighborHuoDFragment build() {
            NeighborHuoDFragment_ fragment_ = new NeighborHuoDFragment_();
            // Builder arguments go to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
