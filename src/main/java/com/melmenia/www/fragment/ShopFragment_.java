/*
 * Subclass that binds ShopFragment's outBar and content views and then runs its @AfterViews
 * onCreate. It uses the same notifier steps as the other bound fragments: register in onCreate,
 * keep the layout in onCreateView, notify in onViewCreated. It also sends jumpOrder through
 * UiThreadExecutor, so the parent's method runs on the main thread whichever thread calls it.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melmenia.www.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopFragment_
    extends ShopFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier only while init_ registers on it, then restores the
        // previous one so other fragments do not register here.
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
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_shop only when super.onCreateView returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_shop, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after super so the parent's own teardown can still use them.
        super.onDestroyView();
        contentView_ = null;
        outBar = null;
        content = null;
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
        // Both views are looked up before onCreate runs, since it uses them straight away.
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        onCreate();
    }

    @Override
    public void jumpOrder() {
        // Runs the parent's jumpOrder on the main thread with zero delay, so the UI work it does
        // happens on that thread even when the call comes from elsewhere.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ShopFragment_.super.jumpOrder();
            }

        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShopFragment>
    {


        @Override
        public ShopFragment build() {
            // Builds this subclass rather than ShopFragment, carrying the builder's arguments.
            ShopFragment_ fragment_ = new ShopFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
