/*
 * Generated subclass for CostsPaidActivity. During creation it registers for view-change
 * notification and sets the activity_costs_paid layout. Once the layout is in place, it binds the
 * back control and calls the base onCreate(), which sends the request. It also supplies an intent
 * builder for starting the screen from an activity, a fragment or another context.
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

public final class CostsPaidActivity_ extends CostsPaidActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so init_ registers with it; the earlier notifier is
        // put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the base onCreate() and its request run
        // here and not inside super.onCreate.
        setContentView(R.layout.activity_costs_paid);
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
        // Every content-view change notifies the listener, which rebinds the back control and
        // reruns the base onCreate().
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

    public static CostsPaidActivity_.IntentBuilder_ intent(Context context) {
        return new CostsPaidActivity_.IntentBuilder_(context);
    }

    public static CostsPaidActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CostsPaidActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_left = hasViews.internalFindViewById(R.id.left);
        // The back control is wired only when the layout contains that id.
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CostsPaidActivity_.this.left();
                }

            }
            );
        }
        // Called after the listener is attached, so the screen can already be closed while the
        // request is in flight.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CostsPaidActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CostsPaidActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Keeps the fragment so a started-for-result screen reports back to the fragment
            // rather than its host activity.
            super(fragment.getActivity(), CostsPaidActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result directly, and an Activity context uses ActivityCompat
            // with any stored options. Any other context falls back to a plain startActivity
            // without a request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
