/*
 * Extends AddressSucrActivity with layout inflation, view binding and a typed launcher.
 * onCreate(Bundle) makes this instance's OnViewChangedNotifier current, registers the activity
 * with it, runs the parent onCreate, restores the previous notifier and then sets
 * activity_address_sucr as content. Each setContentView overload fires the notifier, which calls
 * onViewChanged. onViewChanged assigns the form fields, wires the submit, right and left clicks,
 * and last of all calls the parent's no-argument onCreate(), so that method sees bound views.
 * IntentBuilder_ starts the activity from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressSucrActivity_
    extends AddressSucrActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so the swap must come
        // first. Restoring the previous notifier afterwards leaves registrations made by other
        // objects untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate, so BaseActivity's setup happens before any view exists.
        // The notification fired by setContentView is what binds the views.
        setContentView(R.layout.activity_address_sucr);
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

    public static AddressSucrActivity_.IntentBuilder_ intent(Context context) {
        return new AddressSucrActivity_.IntentBuilder_(context);
    }

    public static AddressSucrActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddressSucrActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing from the layout, its field stays null; casting null does not throw.
        realname = ((EditText) hasViews.internalFindViewById(R.id.realname));
        mobile = ((EditText) hasViews.internalFindViewById(R.id.mobile));
        houseName = ((TextView) hasViews.internalFindViewById(R.id.houseName));
        address = ((EditText) hasViews.internalFindViewById(R.id.address));
        right = ((LinearLayout) hasViews.internalFindViewById(R.id.right));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        is_default = ((Switch) hasViews.internalFindViewById(R.id.is_default));
        View view_outSubmit = hasViews.internalFindViewById(R.id.outSubmit);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // Each click target is optional in the layout: a missing view simply gets no listener.
        if (view_outSubmit!= null) {
            view_outSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressSucrActivity_.this.outSubmit();
                }

            }
            );
        }
        if (right!= null) {
            right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressSucrActivity_.this.right();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressSucrActivity_.this.left();
                }

            }
            );
        }
        // Called last so the form fields and listeners are already in place. A later
        // setContentView call would rebind them and run onCreate() again.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressSucrActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddressSucrActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when this runs.
            super(fragment.getActivity(), AddressSucrActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment launch routes the result to the fragment, and an Activity context uses
         * ActivityCompat with lastOptions. Any other context starts the activity plainly, dropping
         * requestCode, so no result comes back.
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
