/*
 * Binds NeighborSend2Activity's views and clicks through AndroidAnnotations' view notifier and
 * offers intent builders that start it. onCreate(Bundle) registers this object with its own
 * notifier during super.onCreate, then sets activity_neighbor_send2, and setContentView's
 * notification calls onViewChanged. That method looks up the view fields, attaches clicks for
 * outType, outSubmit and left, and only then calls the no-arg onCreate, so it sees bound views.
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

public final class NeighborSend2Activity_ extends NeighborSend2Activity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes ours current and returns the previous one, so init_'s registration
        // goes to ours; the old one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, which runs onViewChanged and through it
        // the no-arg onCreate.
        setContentView(R.layout.activity_neighbor_send2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: T comes from the assignment target, so a view of another class
        // fails with ClassCastException there.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a layout set later rebinds the fields and listeners and runs
        // the no-arg onCreate again.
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

    public static NeighborSend2Activity_.IntentBuilder_ intent(Context context) {
        return new NeighborSend2Activity_.IntentBuilder_(context);
    }

    public static NeighborSend2Activity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NeighborSend2Activity_.IntentBuilder_(supportFragment);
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
        // A view missing from the layout leaves its field null and gets no listener instead of
        // failing.
        if (outType != null) {
            outType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NeighborSend2Activity_.this.outType();
                }
            });
        }
        if (view_outSubmit != null) {
            view_outSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NeighborSend2Activity_.this.outSubmit();
                }
            });
        }
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NeighborSend2Activity_.this.left();
                }
            });
        }
        onCreate();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<NeighborSend2Activity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NeighborSend2Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as context; the fragment is kept so startForResult
            // can start from it.
            super(fragment.getActivity(), NeighborSend2Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is used if given, else an Activity context with request code and
            // options, else a plain start that returns no result.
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
