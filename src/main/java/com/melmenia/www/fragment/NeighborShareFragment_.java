/*
 * Adds view lookup, adapter wiring and main-thread scheduling on top of NeighborShareFragment.
 * onCreate makes this instance's notifier current while init_ registers the fragment as its
 * listener and fetches the adapter. Once the view exists, onViewCreated fires onViewChanged, which
 * fills listView and refreshLayout and then calls the parent's no-argument onCreate(). loadData
 * and updateUiThread re-post the parent's versions onto the main thread, the first 500 ms later.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NeighborShareAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborShareFragment_
    extends NeighborShareFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Belongs to this instance only; init_ registers into it because onCreate has made it the
     * current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only around init_ and super.onCreate, and the previous one is
        // then restored, so registrations made while another object is being set up still go to
        // that object's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups then find nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is asked first; fragment_neighbor_share is inflated only when
        // it returns no view, and it is not attached (false) because the fragment manager adds it
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_neighbor_share, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the parent's teardown, the view references are cleared so the fragment stops
        // holding views of a destroyed hierarchy.
        contentView_ = null;
        listView = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs the notifier swap done in onCreate, otherwise this registration goes to whichever
        // notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = NeighborShareAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NeighborShareFragment_ .FragmentBuilder_ builder() {
        return new NeighborShareFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        // Runs only after both view fields are assigned, so the parent's setup can use them.
        onCreate();
    }

    @Override
    public void loadData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the parent's body, not this override, so the task does not post itself
                // again.
                NeighborShareFragment_.super.loadData();
            }

        }
        , 500);
    }

    @Override
    void updateUiThread(final JSONObject map) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // A delay of 0 still queues the update on the main thread rather than running it
                // on the calling thread.
                NeighborShareFragment_.super.updateUiThread(map);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NeighborShareFragment_ .FragmentBuilder_, NeighborShareFragment>
    {


        @Override
        public NeighborShareFragment build() {
            // Creates this subclass rather than the parent so the wiring above applies, and hands
            // it the arguments gathered by the builder.
            NeighborShareFragment_ fragment_ = new NeighborShareFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
