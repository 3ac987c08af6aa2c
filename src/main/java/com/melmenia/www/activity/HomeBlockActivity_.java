/*
 * Subclass that wires HomeBlockActivity to its layout. After the content view is set, it looks up
 * the four bound views, attaches the three click handlers, and only then runs the parent's
 * no-argument onCreate, so those fields are non-null when that method runs. A per-instance
 * OnViewChangedNotifier links setContentView to onViewChanged. IntentBuilder_ starts this screen
 * from a Context or a support Fragment and routes result requests through whichever one built it.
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

public final class HomeBlockActivity_
    extends HomeBlockActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ registers the listener and the
        // previous one is restored right after, so the registration attaches to this notifier and
        // not to another screen's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate so the notifier fires onViewChanged, which binds the views and
        // then calls the no-argument onCreate().
        setContentView(R.layout.activity_home_block);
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
        // Every setContentView overload notifies, so calling any of them again rebinds the views
        // and reruns onCreate(), which starts the location and city requests again.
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

    public static HomeBlockActivity_.IntentBuilder_ intent(Context context) {
        return new HomeBlockActivity_.IntentBuilder_(context);
    }

    public static HomeBlockActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HomeBlockActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looked up on the view tree just set; an id absent from the layout leaves the field null,
        // and the parent's code would then fail on first use.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
        fujxq = ((TextView) hasViews.internalFindViewById(R.id.fujxq));
        View view_outToReposition = hasViews.internalFindViewById(R.id.outToReposition);
        View view_outTitle = hasViews.internalFindViewById(R.id.outTitle);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // A click target missing from the layout is skipped, so its handler never fires instead of
        // the lookup throwing.
        if (view_outToReposition!= null) {
            view_outToReposition.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBlockActivity_.this.outToReposition();
                }
            });
        }
        if (view_outTitle!= null) {
            view_outTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBlockActivity_.this.outTitle();
                }
            });
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeBlockActivity_.this.left();
                }
            });
        }
        // Runs last so onCreate() sees every field bound and every click handler in place.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeBlockActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeBlockActivity_.class);
        }

        /**
         * Keeps the fragment so startForResult hands the result to it rather than to its host
         * activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HomeBlockActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without a fragment, only an Activity context can receive a result; any other
                // context starts the screen with no request code, so no onActivityResult follows.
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
