/*
 * Binds the views of the neighbor post form into the thirteen fields of NeighborSend1Activity and
 * routes five click targets to its methods. onCreate makes this instance's notifier current while
 * init_ registers the activity as a listener, runs the parent's creation code, restores the
 * previous notifier and sets the layout. Setting the layout fires onViewChanged, which binds the
 * fields, wires the clicks and then calls the parent's no-argument onCreate, so the form's setup
 * always sees bound views. IntentBuilder_ starts the activity from a Context or a support
 * Fragment.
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

import com.google.android.flexbox.FlexboxLayout;
import com.melmenia.www.R;

import fj.edittextcount.lib.FJEditTextCount;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborSend1Activity_
    extends NeighborSend1Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_ while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once this activity has registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies the listener, which starts view binding and the
        // parent's onCreate().
        setContentView(R.layout.activity_neighbor_send1);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // View lookup that onViewChanged reaches through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration is the only setup here; unlike the detail screen, no adapter is created.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify after setting content, so each one rebinds the
        // fields and reruns the parent's onCreate().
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

    public static NeighborSend1Activity_.IntentBuilder_ intent(Context context) {
        return new NeighborSend1Activity_.IntentBuilder_(context);
    }

    public static NeighborSend1Activity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NeighborSend1Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; only the views that get click handlers are checked
        // for null.
        title = ((EditText) hasViews.internalFindViewById(R.id.title));
        description = ((FJEditTextCount) hasViews.internalFindViewById(R.id.description));
        type = ((TextView) hasViews.internalFindViewById(R.id.type));
        items = ((FlexboxLayout) hasViews.internalFindViewById(R.id.items));
        openComment = ((Switch) hasViews.internalFindViewById(R.id.openComment));
        outMore = ((LinearLayout) hasViews.internalFindViewById(R.id.outMore));
        outType = ((LinearLayout) hasViews.internalFindViewById(R.id.outType));
        begin_name = ((TextView) hasViews.internalFindViewById(R.id.begin_name));
        begin_lon = ((EditText) hasViews.internalFindViewById(R.id.begin_lon));
        begin_lat = ((EditText) hasViews.internalFindViewById(R.id.begin_lat));
        end_name = ((TextView) hasViews.internalFindViewById(R.id.end_name));
        end_lon = ((EditText) hasViews.internalFindViewById(R.id.end_lon));
        end_lat = ((EditText) hasViews.internalFindViewById(R.id.end_lat));
        // The submit and back views only need click handlers, so they are held in locals.
        View view_outSubmit = hasViews.internalFindViewById(R.id.outSubmit);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // The category row opens the selection dialog; loadNeighborType may later hide it.
        if (outType!= null) {
            outType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborSend1Activity_.this.outType();
                }

            }
            );
        }
        if (view_outSubmit!= null) {
            view_outSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborSend1Activity_.this.outSubmit();
                }

            }
            );
        }
        if (begin_name!= null) {
            // Tapping a place name opens the map search for that place; the start and end names
            // use different request codes.
            begin_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborSend1Activity_.this.begin_name();
                }

            }
            );
        }
        if (end_name!= null) {
            end_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborSend1Activity_.this.end_name();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborSend1Activity_.this.left();
                }

            }
            );
        }
        // Runs the form's setup only after every field is bound and every click is wired.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NeighborSend1Activity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; it sends startForResult through the fragment so
         * the result returns there.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NeighborSend1Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context of the intent.
            super(fragment.getActivity(), NeighborSend1Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity context can receive a result; any other context starts the
                // intent with startActivity and drops requestCode and lastOptions.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // A PostActivityStarter is returned for the context on every branch.
            return new PostActivityStarter(context);
        }

    }

}
