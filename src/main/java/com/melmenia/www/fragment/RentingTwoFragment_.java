/*
 * Binds RentingTwoFragment's views, supplies its adapter and delays its data loads. onCreate makes
 * this instance's notifier current while init_ registers the fragment and obtains a
 * Renting2Adapter_. Once the view is created, onViewChanged fills listView and refreshLayout and
 * then calls the parent's onCreate(), which attaches the adapter and starts the first refresh.
 * loadData posts the parent's request to the main thread after 500 ms.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmenia.www.R;
import com.melmenia.www.adapter.Renting2Adapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RentingTwoFragment_
    extends RentingTwoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers only init_ and super.onCreate; restoring the previous notifier keeps
        // other objects' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists, so lookups before creation or after destruction
        // find nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // renting_two is inflated only when the parent returns no view, and it is left unattached
        // for the fragment manager to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.renting_two, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent unregisters from EventBus before the view fields are cleared.
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is set before the views are bound, so setRefreshLayout can attach it.
        adapter = Renting2Adapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RentingTwoFragment_ .FragmentBuilder_ builder() {
        return new RentingTwoFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        // The parent's setup runs only after both view fields are assigned.
        onCreate();
    }

    @Override
    public void loadData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the parent's body directly, so the request is not posted again.
                RentingTwoFragment_.super.loadData();
            }

        }
        , 500);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RentingTwoFragment_ .FragmentBuilder_, RentingTwoFragment>
    {


        @Override
        public RentingTwoFragment build() {
            // Builds this subclass so the wiring applies, and attaches the builder's arguments.
            RentingTwoFragment_ fragment_ = new RentingTwoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
