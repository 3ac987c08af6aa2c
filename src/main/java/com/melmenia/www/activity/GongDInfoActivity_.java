/*
 * Subclass that wires GongDInfoActivity's annotated views and click handler and is the class to
 * launch. onCreate(Bundle) registers for view changes, then sets the layout. setContentView
 * notifies onViewChanged, which binds seven text views, the items container and the back button,
 * then calls the no-argument onCreate(), which loads the order. IntentBuilder_ builds the launch
 * intent from a Context or a Fragment.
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

public final class GongDInfoActivity_
    extends GongDInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped only around init_ and super.onCreate, so the registration in init_ targets this
        // activity's notifier; the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so binding and the load in onCreate() follow the base setup.
        setContentView(R.layout.activity_gong_d_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's view type; a mismatch fails only where the value is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Nothing is injected here, so registration is the only setup step.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each content change rebinds the fields and calls onCreate()
        // again, which starts another load.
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

    public static GongDInfoActivity_.IntentBuilder_ intent(Context context) {
        return new GongDInfoActivity_.IntentBuilder_(context);
    }

    public static GongDInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new GongDInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id missing from the layout leaves that field null.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        type = ((TextView) hasViews.internalFindViewById(R.id.type));
        contactName = ((TextView) hasViews.internalFindViewById(R.id.contactName));
        issuetype = ((TextView) hasViews.internalFindViewById(R.id.issuetype));
        createTime = ((TextView) hasViews.internalFindViewById(R.id.createTime));
        occurlocation = ((TextView) hasViews.internalFindViewById(R.id.occurlocation));
        status = ((TextView) hasViews.internalFindViewById(R.id.status));
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
        View view_left = hasViews.internalFindViewById(R.id.left);
        // The back click is wired only when the layout has a left view.
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GongDInfoActivity_.this.left();
                }

            }
            );
        }
        // Runs after all fields are bound, since onCreate() and the response callback use them.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GongDInfoActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GongDInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context; fragmentSupport_ is kept so
            // startForResult can launch through the fragment.
            super(fragment.getActivity(), GongDInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment launch comes first, then an Activity context with a result code, else a
            // plain start with no result.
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
