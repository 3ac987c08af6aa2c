/*
 * Final subclass used as the real RecruitActivity. It inflates activity_recruit, finds the views
 * by id, attaches the search and back click handlers, and then calls the parent's no-argument
 * onCreate. onCreate makes this instance's notifier current while registering itself as a
 * listener, so the later setContentView call notifies exactly this activity through onViewChanged.
 * IntentBuilder_ supplies the intent(...) helpers for starting the screen from a Context or a
 * Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

public final class RecruitActivity_
    extends RecruitActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers the listener on it. The previous
        // notifier is put back once the framework onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, which runs onViewChanged and with it the
        // view binding and the parent's setup.
        setContentView(R.layout.activity_recruit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views; the result is null when the layout lacks the id.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView variant notifies again, so setting content a second time rebinds the
     * fields and reruns the parent's onCreate().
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

    public static RecruitActivity_.IntentBuilder_ intent(Context context) {
        return new RecruitActivity_.IntentBuilder_(context);
    }

    public static RecruitActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RecruitActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts assume the layout defines the ids. The two click targets below are
        // null-checked and simply get no handler if absent.
        twinklingRefreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.twinklingRefreshLayout));
        recycleview = ((RecyclerView) hasViews.internalFindViewById(R.id.recycleview));
        search_text = ((EditText) hasViews.internalFindViewById(R.id.search_text));
        View view_search_submit = hasViews.internalFindViewById(R.id.search_submit);
        View view_left = hasViews.internalFindViewById(R.id.left);

        if (view_search_submit!= null) {
            view_search_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecruitActivity_.this.search_submit();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecruitActivity_.this.left();
                }

            }
            );
        }
        // Runs last so that the parent sees every field already bound.
        onCreate();
    }

    /**
     * Fluent builder whose intent targets RecruitActivity_. The Fragment form remembers the
     * fragment so that results go back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecruitActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecruitActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context for the intent.
            super(fragment.getActivity(), RecruitActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the fragment first, then an Activity context with the request code and any
            // options. Otherwise it falls back to a plain start, where requestCode is unused and
            // no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain a transition on the same context.
            return new PostActivityStarter(context);
        }

    }

}
