/*
 * Wraps IndexActivity with the view binding, click wiring and thread dispatch its members rely on.
 * onCreate(Bundle) makes this activity's notifier the current one, registers itself as its
 * listener, lets the parent run, and then sets the activity_index layout. That layout change fires
 * onViewChanged, which fills the view fields, attaches the six tab click handlers and finally
 * calls the parent's no-argument onCreate. testAli is replayed later on the UI thread and aliLogin
 * on a background thread. IntentBuilder_ builds the Intent that starts this activity from a
 * Context or a support Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmenia.www.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexActivity_ extends IndexActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; every setContentView overload reports to it, so
     * onViewChanged runs after any layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first. The previous one is restored after super.onCreate, which leaves the
        // shared static state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after super.onCreate returns; this call fires onViewChanged, so the view
        // fields are assigned and the parent's after-views onCreate runs only from this point.
        setContentView(R.layout.activity_index);
    }

    /**
     * The cast is unchecked; a view whose class doesn't match the cast in onViewChanged fails
     * there with a ClassCastException.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Runs on every setContentView call, so setting a layout again rebinds all fields and calls
     * onCreate() again. A field whose id is missing from the layout is left null; the clickable
     * containers are null-checked and simply get no handler.
     */
    public void onViewChanged(HasViews hasViews) {
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        outBottom = ((LinearLayout) hasViews.internalFindViewById(R.id.outBottom));
        easyFlipView = ((EasyFlipView) hasViews.internalFindViewById(R.id.easyFlipView));
        outMide = ((RelativeLayout) hasViews.internalFindViewById(R.id.outMide));
        imgHome = ((ImageView) hasViews.internalFindViewById(R.id.imgHome));
        textHome = ((TextView) hasViews.internalFindViewById(R.id.textHome));
        imgCheap = ((ImageView) hasViews.internalFindViewById(R.id.imgCheap));
        textCheap = ((TextView) hasViews.internalFindViewById(R.id.textCheap));
        imgNeighbor = ((ImageView) hasViews.internalFindViewById(R.id.imgNeighbor));
        textNeighbor = ((TextView) hasViews.internalFindViewById(R.id.textNeighbor));
        imgMine = ((ImageView) hasViews.internalFindViewById(R.id.imgMine));
        textMine = ((TextView) hasViews.internalFindViewById(R.id.textMine));
        View view_outHome = hasViews.internalFindViewById(R.id.outHome);
        View view_outCheap = hasViews.internalFindViewById(R.id.outCheap);
        View view_outLock = hasViews.internalFindViewById(R.id.outLock);
        View view_outScan = hasViews.internalFindViewById(R.id.outScan);
        View view_outNeighbor = hasViews.internalFindViewById(R.id.outNeighbor);
        View view_outMine = hasViews.internalFindViewById(R.id.outMine);
        if (view_outHome!= null) {
            view_outHome.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view_outHome) {
                    IndexActivity_.this.outHome();
                }
            }
            );
        }
        if (view_outCheap!= null) {
            view_outCheap.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view_outCheap) {
                    IndexActivity_.this.outCheap();
                }
            }
            );
        }
        if (view_outLock!= null) {
            view_outLock.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view_outLock) {
                    IndexActivity_.this.outLock();
                }
            }
            );
        }
        if (view_outScan!= null) {
            view_outScan.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view_outScan) {
                    IndexActivity_.this.outScan();
                }
            }
            );
        }
        if (view_outNeighbor!= null) {
            view_outNeighbor.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view_outNeighbor) {
                    IndexActivity_.this.outNeighbor();
                }
            }
            );
        }
        if (view_outMine!= null) {
            view_outMine.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view_outMine) {
                    IndexActivity_.this.outMine();
                }
            }
            );
        }
        // Called last so the parent's setup code finds all fields and click handlers in place.
        onCreate();
    }

    /**
     * Posts the parent's testAli to the main thread 2000 ms later instead of running it now; this
     * call returns at once.
     */
    public void testAli() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                IndexActivity_.super.testAli();
            }
        }
        , 2000);
    }

    /**
     * Returns at once; the parent's aliLogin runs on a background thread, so it must not touch
     * views directly.
     */
    void aliLogin(final String _data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IndexActivity_.super.aliLogin(_data);
                } catch (Throwable e) {
                    // Anything thrown on that thread is handed to the default uncaught-exception
                    // handler rather than being lost with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Starts IndexActivity_ either from a Context or on behalf of a Fragment, so that a result
     * goes back to the right caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IndexActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndexActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the Context and keeps the fragment so
         * startForResult can route through it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IndexActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The fragment is tried first, so its onActivityResult receives the reply. Otherwise an
         * Activity context starts for a result with any stored options, and any other Context just
         * starts the activity, dropping requestCode because no result can come back to it.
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
