/*
 * Subclass that carries out PaymentActivity's annotations. Once the content view is set, it binds
 * six views and five click handlers and then runs the annotated onCreate(). It also moves
 * aliPay(String) onto a background executor. onCreate(Bundle) makes this instance's notifier
 * current for init_, calls super.onCreate, restores the previous notifier and only then sets the
 * layout; setContentView then triggers onViewChanged. IntentBuilder_ opens this class from a
 * context or a fragment, with or without a request code.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentActivity_ extends PaymentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so init_ registers this activity as a listener on its own
        // notifier; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the overridden setContentView, so
        // view binding and the annotated onCreate() run only after super.onCreate.
        setContentView(R.layout.activity_payment);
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
        // Each setContentView overload notifies listeners after inflating, so any later layout
        // change binds the fields again and runs onCreate() again.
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

    public static PaymentActivity_.IntentBuilder_ intent(Context context) {
        return new PaymentActivity_.IntentBuilder_(context);
    }

    public static PaymentActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new PaymentActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up in the current content view. The clickable views get a listener
        // only when they are found.
        imgWexPay = ((ImageView) hasViews.internalFindViewById(R.id.imgWexPay));
        imgAliPay = ((ImageView) hasViews.internalFindViewById(R.id.imgAliPay));
        detail = ((TextView) hasViews.internalFindViewById(R.id.detail));
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        outFap = ((LinearLayout) hasViews.internalFindViewById(R.id.outFap));
        fap = ((TextView) hasViews.internalFindViewById(R.id.fap));
        View view_payment = hasViews.internalFindViewById(R.id.payment);
        View view_outWexPay = hasViews.internalFindViewById(R.id.outWexPay);
        View view_outAliPay = hasViews.internalFindViewById(R.id.outAliPay);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_payment!= null) {
            view_payment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.payment();
                }

            }
            );
        }
        if (view_outWexPay!= null) {
            view_outWexPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.outWexPay();
                }

            }
            );
        }
        if (view_outAliPay!= null) {
            view_outAliPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.outAliPay();
                }

            }
            );
        }
        // The outFap field bound above also serves as the click target that opens the invoice
        // picker.
        if (outFap!= null) {
            outFap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.outFap();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.left();
                }

            }
            );
        }
        // Runs last so the parsed intent data can be written into the views that are now bound.
        onCreate();
    }

    @Override
    void aliPay(final String orderInfo) {
        // Runs the parent's aliPay on BackgroundExecutor with no delay, keeping payV2's blocking
        // call off the main thread. Any Throwable is passed to the default uncaught-exception
        // handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PaymentActivity_.super.aliPay(orderInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaymentActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PaymentActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * An intent built from a fragment delivers its result to that fragment. An Activity
         * context uses ActivityCompat with any stored options. Other contexts only start the
         * screen, so that caller never receives the 1024 result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
