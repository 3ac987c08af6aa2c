/*
 * Subclass that fills in the annotated members of NeighborCarpoolFragment: it binds the adapter
 * bean, looks up listView and refreshLayout once the view exists, calls the annotated setup
 * method, and runs loadData and updateUiThread through UiThreadExecutor. The order is onCreate
 * registering this fragment for view changes, onCreateView keeping the root view, and
 * onViewCreated firing onViewChanged. FragmentBuilder_ creates instances carrying their arguments.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melmenia.www.R;
import com.melmenia.www.adapter.NeighborCarpoolAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborCarpoolFragment_
    extends NeighborCarpoolFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the listener registration lands on this
        // fragment's own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the superclass returns no view, the annotation's layout is inflated against
        // container without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_second_carpool, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and view fields after destruction keeps lookups and these references
        // from outliving the view.
        contentView_ = null;
        listView = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter comes from the bean's getInstance_ with the host activity.
        adapter = NeighborCarpoolAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged below against the root view just kept.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        // The base setup method runs only after both views are assigned, because it dereferences
        // them.
        onCreate();
    }

    @Override
    public void loadData() {
        // Posts the base loadData to the main thread after 500 ms, the delay given in its
        // annotation.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborCarpoolFragment_.super.loadData();
            }

        }
        , 500L);
    }

    @Override
    void updateUiThread(final JSONObject res2) {
        // Posts the update with no delay, so the base method runs on the main thread wherever the
        // reply arrives.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborCarpoolFragment_.super.updateUiThread(res2);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NeighborCarpoolFragment>
    {


        @Override
        public NeighborCarpoolFragment build() {
            NeighborCarpoolFragment_ fragment_ = new NeighborCarpoolFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
