/*
 * Subclass that binds ShopFragmentNew's views. onCreate registers it on its own notifier and
 * onCreateView keeps the inflated layout. onViewCreated then fires onViewChanged, which looks up
 * mapView and outBar and runs the parent's @AfterViews onCreate. onDestroyView drops the view
 * references after the parent has destroyed the map, and builder produces instances of this
 * subclass.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.maps.MapView;
import com.melmenia.www.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopFragmentNew_
    extends ShopFragmentNew
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers on it, then puts the previous
        // notifier back so later registrations are not attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so any lookup outside
        // that window returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_shop_new when super.onCreateView returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shop_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so the parent can still call mapView.onDestroy before the field is
        // nulled.
        super.onDestroyView();
        contentView_ = null;
        mapView = null;
        outBar = null;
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
        // Views are assigned before onCreate runs, since it reads both of them at once.
        mapView = ((MapView) hasViews.internalFindViewById(R.id.mapView));
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ShopFragmentNew>
    {


        @Override
        public ShopFragmentNew build() {
            // Builds this subclass rather than ShopFragmentNew, carrying the builder's arguments.
            ShopFragmentNew_ fragment_ = new ShopFragmentNew_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
