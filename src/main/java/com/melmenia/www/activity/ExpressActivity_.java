/*
 * Generated subclass that wires ExpressActivity. It registers for view-change notification, sets
 * the activity_express layout, then binds the number input, the item container and three click
 * targets before calling the base onCreate(), which loads the history. A nested intent builder
 * starts the screen from an activity, a fragment or another context.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpressActivity_ extends ExpressActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this activity's notifier so init_ registers with it, then restores
        // the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This line triggers onViewChanged, so the fields are bound and the base onCreate() runs
        // only after the layout exists.
        setContentView(R.layout.activity_express);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration happens against the notifier installed just before, not a global one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content-view change rebinds fields and listeners and runs the base onCreate()
        // again, which reloads the list.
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

    public static ExpressActivity_.IntentBuilder_ intent(Context context) {
        return new ExpressActivity_.IntentBuilder_(context);
    }

    public static ExpressActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ExpressActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        number = ((EditText) hasViews.internalFindViewById(R.id.number));
        outItems = ((LinearLayout) hasViews.internalFindViewById(R.id.outItems));
        // Search, clear-history and back are each wired only if the layout contains the matching
        // id.
        View view_outSearch = hasViews.internalFindViewById(R.id.outSearch);
        View view_right = hasViews.internalFindViewById(R.id.right);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_outSearch!= null) {
            view_outSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpressActivity_.this.outSearch();
                }

            }
            );
        }
        if (view_right!= null) {
            view_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpressActivity_.this.right();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpressActivity_.this.left();
                }

            }
            );
        }
        // Must follow the field assignments, because the base onCreate() calls loadData, which
        // uses outItems.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExpressActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExpressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity serves as context, while the stored fragment receives any result.
            super(fragment.getActivity(), ExpressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The route is chosen by launcher. A fragment gets the result, an Activity context
            // uses ActivityCompat with options, and any other context starts the screen plainly,
            // so the request code is lost.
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
            // The returned starter lets the caller add a follow-up step such as a transition
            // animation.
            return new PostActivityStarter(context);
        }

    }

}
