/*
 * Supplies LostIndexDetailActivity with its views. onCreate registers this activity with a private
 * notifier, and inflating activity_lostindex_detail then fires onViewChanged. That method looks up
 * every view field, wires text_xxly, text_dhlx, img1..img3 and left to the parent methods of the
 * same names, and finally calls the parent's onCreate() to load the post. IntentBuilder_ opens
 * this class; the caller has to put the "id" extra that loadData reads onto its Intent.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.www.R;

import fj.edittextcount.lib.FJEditTextCount;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LostIndexDetailActivity_ extends LostIndexDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by every setContentView override; this activity is the listener
     * that init_ registers on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier around init_ and super.onCreate makes the
        // registration land on onViewChangedNotifier_. The previous notifier is then put back so
        // registrations elsewhere are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow super.onCreate: it triggers onViewChanged, whose final onCreate() call reads
        // getIntent and starts the network request.
        setContentView(R.layout.activity_lostindex_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the field type assigned in onViewChanged must match the view inflated
        // under that id, or a ClassCastException is thrown there.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later content change rebinds every field and re-attaches the listeners. It also
        // reruns the parent's onCreate(), which creates a new adapter and refetches the post.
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

    public static LostIndexDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new LostIndexDetailActivity_ .IntentBuilder_(context);
    }

    public static LostIndexDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new LostIndexDetailActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before any listener is set or onCreate() runs; an id absent from
        // the layout yields null here.
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        position = ((TextView) hasViews.internalFindViewById(R.id.position));
        lost_time = ((TextView) hasViews.internalFindViewById(R.id.lost_time));
        type_name = ((TextView) hasViews.internalFindViewById(R.id.type_name));
        lost_details = ((TextView) hasViews.internalFindViewById(R.id.lost_details));
        text_xxly = ((TextView) hasViews.internalFindViewById(R.id.text_xxly));
        text_dhlx = ((TextView) hasViews.internalFindViewById(R.id.text_dhlx));
        yishi1 = ((LinearLayout) hasViews.internalFindViewById(R.id.yishi1));
        yishi2 = ((LinearLayout) hasViews.internalFindViewById(R.id.yishi2));
        img1 = ((ImageView) hasViews.internalFindViewById(R.id.img1));
        img2 = ((ImageView) hasViews.internalFindViewById(R.id.img2));
        img3 = ((ImageView) hasViews.internalFindViewById(R.id.img3));
        twobutton = ((LinearLayout) hasViews.internalFindViewById(R.id.twobutton));
        commentRecly = ((RecyclerView) hasViews.internalFindViewById(R.id.commentRecly));
        laysub = ((LinearLayout) hasViews.internalFindViewById(R.id.laysub));
        commentsub = ((FJEditTextCount) hasViews.internalFindViewById(R.id.commentsub));
        View view_left = hasViews.internalFindViewById(R.id.left);

        // Listeners are attached only to views that were found, so a layout without one of these
        // ids simply loses that click.
        if (text_xxly!= null) {
            text_xxly.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LostIndexDetailActivity_.this.text_xxly();
                }

            });
        }
        if (text_dhlx!= null) {
            text_dhlx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LostIndexDetailActivity_.this.text_dhlx();
                }

            });
        }
        if (img1!= null) {
            img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LostIndexDetailActivity_.this.img1();
                }

            });
        }
        if (img2!= null) {
            img2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LostIndexDetailActivity_.this.img2();
                }

            });
        }
        if (img3!= null) {
            img3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LostIndexDetailActivity_.this.img3();
                }

            });
        }

        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostIndexDetailActivity_.this.left();
                }
            });
        }
        // Last step, because the parent's onCreate() and loadData use commentRecly and the other
        // fields looked up above.
        onCreate();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<LostIndexDetailActivity_ .IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LostIndexDetailActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Intent is built from the fragment's host activity, so the fragment must already
            // be attached.
            super(fragment.getActivity(), LostIndexDetailActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment route returns the result to the fragment, and an Activity context passes
            // lastOptions through ActivityCompat. Any other Context falls back to startActivity,
            // so requestCode is ignored and no result is delivered.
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
