/*
 * Wires NeighborSendActivity to its layout through AndroidAnnotations' view notifier and offers
 * intent builders that start it. onCreate(Bundle) registers this object on its own notifier while
 * super.onCreate runs, then sets activity_neighbor_send; the notification from setContentView
 * reaches onViewChanged. There the view fields are looked up, outType, outSubmit and left get
 * click handlers, and the no-arg onCreate runs last against bound views.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborSendActivity_ extends NeighborSendActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Ours becomes the current notifier so init_ registers with it; the previous one returned
        // here is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notification fired by this call runs onViewChanged and then the no-arg onCreate.
        setContentView(R.layout.activity_neighbor_send);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the receiving field's type fixes T, and a mismatched view throws
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so any later layout rebinds fields and listeners and reruns
        // the no-arg onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NeighborSendActivity_.IntentBuilder_ intent(Context context) {
        return new NeighborSendActivity_.IntentBuilder_(context);
    }

    public static NeighborSendActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NeighborSendActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = hasViews.internalFindViewById(R.id.title);
        description = hasViews.internalFindViewById(R.id.description);
        type = hasViews.internalFindViewById(R.id.type);
        items = hasViews.internalFindViewById(R.id.items);
        openComment = hasViews.internalFindViewById(R.id.openComment);
        outMore = hasViews.internalFindViewById(R.id.outMore);
        outType = hasViews.internalFindViewById(R.id.outType);
        View view_outSubmit = hasViews.internalFindViewById(R.id.outSubmit);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // Missing ids leave the field null and skip the listener rather than crash.
        if (outType != null) {
            outType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NeighborSendActivity_.this.outType();
                }
            });
        }
        if (view_outSubmit != null) {
            view_outSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NeighborSendActivity_.this.outSubmit();
                }
            });
        }
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NeighborSendActivity_.this.left();
                }
            });
        }
        onCreate();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<NeighborSendActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NeighborSendActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Context comes from the fragment's activity; keeping the fragment lets startForResult
            // start from it.
            super(fragment.getActivity(), NeighborSendActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the fragment, then an Activity context with request code and options, else a
            // plain start with no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
