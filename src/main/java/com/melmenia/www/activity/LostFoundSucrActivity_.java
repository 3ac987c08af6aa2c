/*
 * Hosts the lost-and-found success screen. onCreate installs a per-instance notifier and inflates
 * activity_lost_found_sucr, and each setContentView variant then fires onViewChanged. That method
 * looks up lost_text, found_text and the left view, wires their clicks to the parent's methods of
 * the same names, and finally calls the parent's no-argument onCreate. IntentBuilder_ builds the
 * Intent that opens this class from a Context or a Fragment.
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

public final class LostFoundSucrActivity_ extends LostFoundSucrActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that the setContentView overrides fire; init_ registers this activity
     * as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in only while init_ and super.onCreate run. That
        // way registerOnViewChangedListener attaches this activity to its own notifier rather than
        // to whichever one was current before, and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so view fields are bound only after
        // super.onCreate has finished.
        setContentView(R.layout.activity_lost_found_sucr);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the view inflated under that
        // id, or a ClassCastException surfaces at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static LostFoundSucrActivity_.IntentBuilder_ intent(Context context) {
        return new LostFoundSucrActivity_.IntentBuilder_(context);
    }

    public static LostFoundSucrActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LostFoundSucrActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lost_text = ((TextView) hasViews.internalFindViewById(R.id.lost_text));
        found_text = ((TextView) hasViews.internalFindViewById(R.id.found_text));
        View view_left = hasViews.internalFindViewById(R.id.left);
        // A listener is attached only when the id exists in the inflated layout; a missing id
        // leaves the field null and the click unwired instead of throwing.
        if (lost_text!= null) {
            lost_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LostFoundSucrActivity_.this.lost_text();
                }

            });
        }
        if (found_text!= null) {
            found_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LostFoundSucrActivity_.this.found_text();
                }

            });
        }

        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundSucrActivity_.this.left();
                }
            });
        }
        // Runs last so the parent's setup code sees every field already bound.
        onCreate();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<LostFoundSucrActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LostFoundSucrActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Intent is built from the fragment's host activity, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), LostFoundSucrActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment route delivers the result to the fragment. An Activity context goes
            // through ActivityCompat with the builder's lastOptions. Any other Context can only
            // use startActivity, so requestCode is dropped and no result comes back.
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
