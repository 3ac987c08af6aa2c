/*
 * Subclass of NeighborFragment that adds view lookup, layout inflation and click wiring through
 * the AndroidAnnotations notifier API. onCreate registers this object with its own notifier.
 * onCreateView inflates fragment_neighbor unless the parent already returned a view. onViewCreated
 * then fires the notifier, so onViewChanged binds outBar, viewPager and navigationTabStrip, routes
 * clicks on the right and left views to right() and left(), and finally runs the parent's
 * no-argument onCreate. onDestroyView clears every view reference it set.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.melmenia.www.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborFragment_
    extends NeighborFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current lets the registration in init_ attach to it; the
        // previous notifier is put back afterwards so later registrations go where they did
        // before.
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
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // gives null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; fragment_neighbor is inflated only when the parent returns
        // null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_neighbor, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        outBar = null;
        viewPager = null;
        navigationTabStrip = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are filled only here, once the content view exists; an id absent from the
        // layout leaves its field null.
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        navigationTabStrip = ((NavigationTabStrip) hasViews.internalFindViewById(R.id.navigationTabStrip));
        View view_right = hasViews.internalFindViewById(R.id.right);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // Each click hook is skipped when its view is missing from the layout.
        if (view_right!= null) {
            view_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborFragment_.this.right();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborFragment_.this.left();
                }

            }
            );
        }
        // The parent's setup runs last so that it already sees the bound fields.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NeighborFragment>
    {


        @Override
        public NeighborFragment build() {
            NeighborFragment_ fragment_ = new NeighborFragment_();
            // Arguments gathered by the builder reach the fragment before it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
