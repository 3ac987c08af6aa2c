/*
 * Subclass of LifePayCostFragment that binds the payment screen's views and its one tap target,
 * and delays loadData. onCreate registers the fragment on its own notifier, onCreateView keeps the
 * root for lookups, and onViewCreated triggers onViewChanged, which assigns the fields, binds the
 * listener and then calls the superclass's no-argument onCreate.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LifePayCostFragment_
    extends LifePayCostFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_life_pay_cost is inflated, unattached, only when the superclass returns no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_life_pay_cost, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and each view field so destroyed views are not held; onViewChanged
        // assigns them again for a new view.
        contentView_ = null;
        outBar = null;
        firstItems = null;
        welcome = null;
        otherItems = null;
        newPayCostItems = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        firstItems = ((LinearLayout) hasViews.internalFindViewById(R.id.firstItems));
        welcome = ((TextView) hasViews.internalFindViewById(R.id.welcome));
        otherItems = ((LinearLayout) hasViews.internalFindViewById(R.id.otherItems));
        newPayCostItems = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.newPayCostItems));
        // right is needed only for its click listener, which forwards to the superclass right()
        // when the id is present.
        View view_right = hasViews.internalFindViewById(R.id.right);
        if (view_right!= null) {
            view_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LifePayCostFragment_.this.right();
                }

            });
        }
        // Runs after the fields and the listener are set, so the superclass can use them.
        onCreate();
    }

    @Override
    public void loadData() {
        // Instead of loading at once, posts the superclass loadData to the UI thread to run 500
        // milliseconds later; the call returns immediately, so nothing may assume the data has
        // loaded when it returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LifePayCostFragment_.super.loadData();
            }

        }
        , 500L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LifePayCostFragment>
    {


        @Override
        public LifePayCostFragment build() {
            // Builds this subclass so the binding above applies, passing on the builder's
            // arguments.
            LifePayCostFragment_ fragment_ = new LifePayCostFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
