/*
 * Subclass that binds this screen's views and click handlers and then runs the parent's view
 * setup, through the AndroidAnnotations view-change notifier. onCreate(Bundle) registers this
 * instance as a listener, lets the base class run and then sets the layout. setContentView fires
 * onViewChanged, which fills the parent's view fields, attaches three click handlers and finally
 * calls the parent's no-argument onCreate. IntentBuilder_ lets callers start the screen from a
 * context or a fragment.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.www.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LostFoundActivity_
    extends LostFoundActivity
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is made current only while init_ runs, so
        // registerOnViewChangedListener records this activity on it. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so view binding and the parent's
        // onCreate() run after the base class's onCreate.
        setContentView(R.layout.activity_lost_found);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies the listener, so the views are bound again whenever
     * the content is replaced.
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

    public static LostFoundActivity_.IntentBuilder_ intent(Context context) {
        return new LostFoundActivity_.IntentBuilder_(context);
    }

    public static LostFoundActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LostFoundActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        outItems = ((LinearLayout) hasViews.internalFindViewById(R.id.outItems));
        lost_text = ((TextView) hasViews.internalFindViewById(R.id.lost_text));
        ling_text = ((TextView) hasViews.internalFindViewById(R.id.ling_text));
        caterecycleview = ((RecyclerView) hasViews.internalFindViewById(R.id.caterecycleview));
        recycleviewdata = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleviewdata));
        refreshLayoutlost = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayoutlost));
        {
            // A handler is attached only when its view exists, so a layout without one of these
            // ids skips that handler instead of failing.
            View view = hasViews.internalFindViewById(R.id.outLostFoundSucr);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LostFoundActivity_.this.outLostFoundSucr();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.outLostFoundMy);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LostFoundActivity_.this.outLostFoundMy();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LostFoundActivity_.this.left();
                    }

                }
                );
            }
        }
        // Runs the parent's setup last, after every field above is assigned, because initView and
        // setRefreshLayout use them.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LostFoundActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, LostFoundActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LostFoundActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A builder made from a fragment starts through that fragment, and an Activity context
         * uses ActivityCompat with any stored options. Any other context starts the screen without
         * a result, so requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
