/*
 * Subclass of ShopActivity that sets the activity_shop layout, binds outBar and content, connects
 * left to left() and then calls the no-argument onCreate, which builds the web view.
 * onCreate(Bundle) briefly swaps in this instance's notifier so registration lands on it, runs the
 * parent, restores the old notifier and sets the layout. The resulting notification reaches
 * onViewChanged. IntentBuilder_ starts this class from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopActivity_
    extends ShopActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // outBar and content stay null until this call, so the web view can only be built after
        // it.
        setContentView(R.layout.activity_shop);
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
        // Replacing the content again would rerun onCreate() and attach another AgentWeb to the
        // new content.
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

    public static ShopActivity_.IntentBuilder_ intent(Context context) {
        return new ShopActivity_.IntentBuilder_(context);
    }

    public static ShopActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShopActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // onCreate() reads both layouts: outBar for the bar height, and content as the web view's
        // parent.
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopActivity_.this.left();
                }
            });
        }
        // Called after binding, so content is set before AgentWeb attaches to it.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopActivity_.IntentBuilder_ >
    {

        /**
         * Non-null only when built from a Fragment, and then results go to that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShopActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A plain context cannot receive results, so the screen starts without one.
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
