/*
 * Binds the unpaid-fees screen's views and clicks before FeeToBePaidActivity's own setup runs.
 * onCreate puts this instance's notifier in place during super.onCreate, then sets
 * activity_fee_to_be_paid. Each setContentView overload then fires onViewChanged, which fills the
 * list, text and layout fields, sends outPayment taps to outPayment() and left taps to left(), and
 * calls the parent's onCreate(). The parent's onCreate() writes to houseName and starts loading
 * rows into items. IntentBuilder_ starts this activity from a Context or a Fragment.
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

public final class FeeToBePaidActivity_ extends FeeToBePaidActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity with it, and each setContentView
     * overload fires it so view fields are refreshed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FeeToBePaidActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the notifier that is current at that moment, so this
        // instance's notifier is swapped in around super.onCreate and the old one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what triggers onViewChanged and, through it, the parent's
        // onCreate().
        setContentView(R.layout.activity_fee_to_be_paid);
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

    public static FeeToBePaidActivity_.IntentBuilder_ intent(Context context) {
        return new FeeToBePaidActivity_.IntentBuilder_(context);
    }

    public static FeeToBePaidActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FeeToBePaidActivity_.IntentBuilder_(fragment);
    }

    /**
     * The ids used here must exist in the layout, or the fields stay null, and the parent's
     * onCreate() and updateAmountView would use them as null.
     */
    public void onViewChanged(HasViews hasViews) {
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
        houseName = ((TextView) hasViews.internalFindViewById(R.id.houseName));
        userName = ((TextView) hasViews.internalFindViewById(R.id.userName));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        amount = ((TextView) hasViews.internalFindViewById(R.id.amount));
        outPayment = ((LinearLayout) hasViews.internalFindViewById(R.id.outPayment));
        outDaijf = ((LinearLayout) hasViews.internalFindViewById(R.id.outDaijf));
        msg = ((TextView) hasViews.internalFindViewById(R.id.msg));
        View view_left = hasViews.internalFindViewById(R.id.left);
        // The same outPayment view is shown or hidden by updateAmountView, so taps only arrive
        // while it is visible.
        if (outPayment != null) {
            outPayment.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FeeToBePaidActivity_.this.outPayment();
                }

            }
            );
        }
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FeeToBePaidActivity_.this.left();
                }

            }
            );
        }
        // Called last, because the parent's onCreate() needs houseName and items already bound.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeeToBePaidActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeeToBePaidActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(((Context) fragment.getActivity()), FeeToBePaidActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment-built builder gets the result on the fragment. An Activity context uses
         * ActivityCompat with any stored options. Any other context starts the activity without a
         * result.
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
