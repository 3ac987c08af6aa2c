/*
 * Subclass that binds LockFragment's annotated views and click handlers. onCreate registers it
 * with a view notifier, onCreateView inflates fragment_lock when the parent returns no view, and
 * onViewCreated fires onViewChanged. onViewChanged looks up each view by id, attaches the click
 * forwarding and finally runs the base onCreate setup. onDestroyView drops the root and view
 * references, and FragmentBuilder_ creates instances with their arguments attached.
 */
package com.melmenia.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LockFragment_
        extends LockFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in around init_ so the registration lands on it,
        // and the previous global notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before inflation or after onDestroyView, so lookups at those times yield
        // null views.
        return (contentView_ == null) ? null : (T)contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated without attaching to the container; the fragment manager adds
            // the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_lock, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so LockFragment's location cleanup happens before the fields here are
        // nulled; afterwards no view is held past destruction.
        super.onDestroyView();
        contentView_ = null;
        outBar = null;
        new_face = null;
        kaimen = null;
        empty_kaimen = null;
        quyutext = null;
        door_text = null;
        new_code = null;
        nofanwei = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once for each view creation, after the parent's handling.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LockFragment_.FragmentBuilder_ builder() {
        return new LockFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        new_face = ((LinearLayout) hasViews.internalFindViewById(R.id.new_face));
        kaimen = ((LinearLayout) hasViews.internalFindViewById(R.id.kaimen));
        empty_kaimen = ((RelativeLayout) hasViews.internalFindViewById(R.id.empty_kaimen));
        quyutext = ((TextView) hasViews.internalFindViewById(R.id.quyutext));
        door_text = ((TextView) hasViews.internalFindViewById(R.id.door_text));
        new_code = ((LinearLayout) hasViews.internalFindViewById(R.id.new_code));
        nofanwei = ((LinearLayout) hasViews.internalFindViewById(R.id.nofanwei));
        // Each listener is attached only if its id was found in the layout, and it just forwards
        // to the matching base click method.
        if (door_text!= null) {
            door_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LockFragment_.this.door_text();
                }
            });
        }

        if (new_face!= null) {
            new_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LockFragment_.this.new_face();
                }
            });
        }
        if (new_code!= null) {
            new_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LockFragment_.this.new_code();
                }
            });
        }
        // Called last, so every view field is already bound when initBarHeight and the location
        // setup run.
        onCreate();
    }

    @Override
    void scanDoorPlayer() {
        // Posts the base method to the main thread with an empty task id and zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LockFragment_.super.scanDoorPlayer();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<LockFragment_.FragmentBuilder_, LockFragment> {

        @Override
        public LockFragment build() {
            // Always builds the subclass, so the binding above applies, while callers see a
            // LockFragment.
            LockFragment_ fragment_ = new LockFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
