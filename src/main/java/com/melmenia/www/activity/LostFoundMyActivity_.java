/*
 * Final subclass of LostFoundMyActivity that binds lost_text and found_text to the parent's fields
 * and routes taps on them and on the back view to the parent's handlers. onCreate registers this
 * instance with its own notifier around the parent's onCreate and then sets the content view. Each
 * setContentView overload fires onViewChanged, which finishes by calling the parent's no-argument
 * onCreate. IntentBuilder_ starts this class from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LostFoundMyActivity_ extends LostFoundMyActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered by init_ lands in this instance's notifier because it is made
        // current first; the previous notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so both tab fields are set before the parent's onCreate puts the
        // first fragment into frameLayout.
        setContentView(R.layout.activity_lost_found_my);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so another setContentView call would rebind the views and rerun
        // the parent's onCreate, replacing the fragment again.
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

    public static LostFoundMyActivity_ .IntentBuilder_ intent(Context context) {
        return new LostFoundMyActivity_ .IntentBuilder_(context);
    }

    public static LostFoundMyActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new LostFoundMyActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, which here is this activity's findViewById.
        lost_text = ((TextView) hasViews.internalFindViewById(R.id.lost_text));
        found_text = ((TextView) hasViews.internalFindViewById(R.id.found_text));
        // The back view is looked up only to attach left(); it is not kept in a field.
        View view_left = hasViews.internalFindViewById(R.id.left);
        // Handlers are attached only when a view with that id exists in the layout.
        if (lost_text != null) {
            lost_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundMyActivity_.this.lost_text();
                }
            });
        }
        if (found_text != null) {
            found_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundMyActivity_.this.found_text();
                }
            });
        }
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundMyActivity_.this.left();
                }
            });
        }
        // Called after binding so the parent's setup sees non-null tab fields.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LostFoundMyActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LostFoundMyActivity_.class);
        }

        /**
         * The fragment's activity is the context, and the fragment is kept so the start can go
         * through the fragment.
         */
        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), LostFoundMyActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment is used first; else an Activity context starts for a result, and any
            // other context uses startActivity, which gives no result.
            if (fragmentSupport_!= null) {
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
