/*
 * Binds the express-info screen's views and click handlers before ExpressInfoActivity's own setup
 * runs. onCreate puts this instance's notifier in place while the superclass creates, then sets
 * the activity_express_info layout. Each setContentView overload then fires onViewChanged, which
 * looks up views by id into the parent's fields, sends taps on right and left to right() and
 * left(), and finally calls the parent's no-argument onCreate(). The nested IntentBuilder_ starts
 * this activity from a Context or a Fragment.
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

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressInfoActivity_ extends ExpressInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity with it, and every setContentView
     * overload fires it, so the view lookups run again whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExpressInfoActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in around super.onCreate, so the registration in
        // init_ lands on this instance's notifier. The previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so the parent's onCreate() hook,
        // reached through onViewChanged, runs once the views exist.
        setContentView(R.layout.activity_express_info);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExpressInfoActivity_.IntentBuilder_ intent(Context context) {
        return new ExpressInfoActivity_.IntentBuilder_(context);
    }

    public static ExpressInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ExpressInfoActivity_.IntentBuilder_(fragment);
    }

    /**
     * A missing id leaves the field null, and that view gets no listener because only non-null
     * views are wired. onCreate() comes last so the parent sees bound fields; a later
     * setContentView call would run it again.
     */
    public void onViewChanged(HasViews hasViews) {
        logo = ((CircleImageView) hasViews.internalFindViewById(R.id.logo));
        expName = ((TextView) hasViews.internalFindViewById(R.id.expName));
        expNumber = ((TextView) hasViews.internalFindViewById(R.id.expNumber));
        content = ((TextView) hasViews.internalFindViewById(R.id.content));
        outItems = ((LinearLayout) hasViews.internalFindViewById(R.id.outItems));
        View view_right = hasViews.internalFindViewById(R.id.right);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_right != null) {
            view_right.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ExpressInfoActivity_.this.right();
                }

            }
            );
        }
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ExpressInfoActivity_.this.left();
                }

            }
            );
        }
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExpressInfoActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExpressInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(((Context) fragment.getActivity()), ExpressInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment-built builder sends the result to the fragment. An Activity context uses
         * ActivityCompat with any stored options. Any other context can only start the activity
         * plainly, so no result comes back.
         */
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
