/*
 * Binds the survey answer layout to SurveySucrActivity and provides an intent builder to start it.
 * onCreate(Bundle) registers this object with its own OnViewChangedNotifier, and the later
 * setContentView calls onViewChanged. onViewChanged finds the title, the question container and
 * the submit bar, wires the submit and back clicks to outSubmit() and left(), and then calls the
 * parent's onCreate(). That order matters, because the parent fills items and shows outSubmit.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveySucrActivity_
    extends SurveySucrActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ targets it, then restores
        // the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view here triggers onViewChanged, so the intent data is read only
        // after the views exist.
        setContentView(R.layout.activity_survey_sucr);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after setting the view, so views are rebound whichever overload is
     * called.
     */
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

    public static SurveySucrActivity_.IntentBuilder_ intent(Context context) {
        return new SurveySucrActivity_.IntentBuilder_(context);
    }

    public static SurveySucrActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SurveySucrActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
        outSubmit = ((LinearLayout) hasViews.internalFindViewById(R.id.outSubmit));
        View view_left = hasViews.internalFindViewById(R.id.left);
        // The submit click is wired even while the bar is hidden; the bar becomes visible only
        // when the survey has not been answered.
        if (outSubmit!= null) {
            outSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveySucrActivity_.this.outSubmit();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SurveySucrActivity_.this.left();
                }

            }
            );
        }
        // Called last, because the parent uses title, items and outSubmit.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SurveySucrActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SurveySucrActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SurveySucrActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment receives the result when one is set. An Activity context starts for a result
         * with any stored options. Other contexts fall back to startActivity, which drops the
         * request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
