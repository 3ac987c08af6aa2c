/*
 * Binds FoundIndexDetailActivity to its layout. onCreate(Bundle) registers this instance on its
 * own OnViewChangedNotifier, restores the previous notifier, then sets the layout. Every
 * setContentView overload fires onViewChanged, which looks up the ten detail views. It attaches
 * clicks for the call label, the three images and the back control, then calls the parent's
 * no-argument onCreate, which starts the network load. IntentBuilder_ starts this class from
 * either a Context or a Fragment.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoundIndexDetailActivity_
    extends FoundIndexDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so swapping in
        // onViewChangedNotifier_ first ties this listener to this instance alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The views are bound only once this layout is set, so the parent's view fields are still
        // null during super.onCreate.
        setContentView(R.layout.activity_foundindex_detail);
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
        // Each overload notifies after the content is in place, so the lookups in onViewChanged
        // see the new views.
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

    public static FoundIndexDetailActivity_.IntentBuilder_ intent(Context context) {
        return new FoundIndexDetailActivity_.IntentBuilder_(context);
    }

    public static FoundIndexDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FoundIndexDetailActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The images double as click targets; a tap before loadData has filled a slot opens the popup
     * with a null URL.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        position = ((TextView) hasViews.internalFindViewById(R.id.position));
        detail = ((TextView) hasViews.internalFindViewById(R.id.detail));
        text_dhlx = ((TextView) hasViews.internalFindViewById(R.id.text_dhlx));
        img1 = ((ImageView) hasViews.internalFindViewById(R.id.img1));
        img2 = ((ImageView) hasViews.internalFindViewById(R.id.img2));
        img3 = ((ImageView) hasViews.internalFindViewById(R.id.img3));
        yishi1 = ((LinearLayout) hasViews.internalFindViewById(R.id.yishi1));
        yishi2 = ((LinearLayout) hasViews.internalFindViewById(R.id.yishi2));
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (text_dhlx!= null) {
            text_dhlx.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    text_dhlx();
                }

            }
            );
        }
        if (img1 != null) {
            img1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img1();
                }

            }
            );
        }
        if (img2 != null) {
            img2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img2();
                }

            }
            );
        }
        if (img3 != null) {
            img3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    img3();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    left();
                }

            }
            );
        }
        // Kept last because onCreate calls loadData, and its reply writes into the views bound
        // above.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FoundIndexDetailActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FoundIndexDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() returns null for a detached fragment, which would leave the builder
            // without a context.
            super(fragment.getActivity(), FoundIndexDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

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
