/*
 * Binds RentingOneFragment's views, supplies its adapter and delays its data loads. onCreate makes
 * this instance's notifier current while init_ registers the fragment and obtains a
 * RentingAdapter_. After the view is created, onViewChanged fills listView and refreshLayout and
 * then runs the parent's onCreate(), which sets up the list and starts the first refresh. loadData
 * posts the parent's request to the main thread 500 ms later.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melmenia.www.R;
import com.melmenia.www.adapter.RentingAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RentingOneFragment_
    extends RentingOneFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, then the previous one
        // comes back, so registrations for other objects are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // renting_one is inflated only when the parent supplies no view, and it is not attached
        // because the fragment manager adds it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.renting_one, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent first unregisters from EventBus; the view fields are cleared only afterwards.
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is in place before any view callback, so setRefreshLayout can attach it.
        adapter = RentingAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RentingOneFragment_ .FragmentBuilder_ builder() {
        return new RentingOneFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        // Both view fields are set before the parent's setup reads them.
        onCreate();
    }

    @Override
    public void loadData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the parent's request body directly, so it is not delayed a second time.
                RentingOneFragment_.super.loadData();
            }

        }
        , 500);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RentingOneFragment_ .FragmentBuilder_, RentingOneFragment>
    {


        @Override
        public RentingOneFragment build() {
            // Creates this subclass so the wiring above applies, and hands it the builder's
            // arguments.
            RentingOneFragment_ fragment_ = new RentingOneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
