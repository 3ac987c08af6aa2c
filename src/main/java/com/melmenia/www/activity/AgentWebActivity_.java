/*
 * Extends AgentWebActivity with layout inflation, view binding and a typed launcher.
 * onCreate(Bundle) makes this instance's OnViewChangedNotifier current while it registers and runs
 * the parent onCreate, then restores the previous notifier and sets activity_agent_web as content.
 * Every setContentView overload notifies, which leads onViewChanged to bind outBar, content and
 * title, wire the left click and call the parent's no-argument onCreate() to load the page.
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

public final class AgentWebActivity_
    extends AgentWebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current when it is called, so this swap must
        // come before it. The old notifier is put back once the parent onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The page is built only after this inflation, because the notification it triggers is
        // what calls onCreate().
        setContentView(R.layout.activity_agent_web);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    public static AgentWebActivity_.IntentBuilder_ intent(Context context) {
        return new AgentWebActivity_.IntentBuilder_(context);
    }

    public static AgentWebActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AgentWebActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        outBar = ((LinearLayout) hasViews.internalFindViewById(R.id.outBar));
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.content));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        // left is not stored in a field; it only receives a click listener when it is present in
        // the layout.
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AgentWebActivity_.this.left();
                }

            }
            );
        }
        // This call must stay after the field assignments, because onCreate() reads title and uses
        // content as the web view's parent.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AgentWebActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AgentWebActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, and keeps the fragment so that
            // results return to it.
            super(fragment.getActivity(), AgentWebActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher by source: the fragment when the builder was made from one,
         * ActivityCompat with lastOptions for an Activity context, or a plain startActivity for
         * any other context, which ignores requestCode.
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
