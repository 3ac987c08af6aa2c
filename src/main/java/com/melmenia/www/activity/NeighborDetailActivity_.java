/*
 * Binds the views of the neighbor detail screen into the fields of NeighborDetailActivity,
 * attaches its click handlers, and runs two of its methods after a delay. onCreate swaps in this
 * instance's notifier while init_ registers the activity as a view listener and creates the
 * comment adapter, then runs the parent's onCreate, restores the previous notifier and sets the
 * layout. Each setContentView override then notifies the listener, so onViewChanged looks up the
 * views, wires the clicks and finally calls the parent's no-argument onCreate. IntentBuilder_
 * starts this activity from a Context or a support Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.adapter.CommentAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborDetailActivity_
    extends NeighborDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it only collects listeners while it is the current notifier, between
     * the two replaceNotifier calls in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the old one,
        // so the registration in init_ lands here and the old notifier can be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the adapter already exists and the listener is
        // already registered when the parent's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last; the overridden setContentView fires onViewChanged, which binds
        // the fields and calls the parent's onCreate().
        setContentView(R.layout.activity_neighbor_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // View lookup that onViewChanged reaches through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created with this activity as context before any view is bound.
        adapter = CommentAdapter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying right after the layout is set is what triggers view binding; all three
        // overloads do this, so any way of setting content rebinds the fields.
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

    public static NeighborDetailActivity_.IntentBuilder_ intent(Context context) {
        return new NeighborDetailActivity_.IntentBuilder_(context);
    }

    public static NeighborDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NeighborDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is not in the layout; these fields then stay null,
        // while the click wiring below checks for null first.
        imageItems = ((LinearLayout) hasViews.internalFindViewById(R.id.imageItems));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        created_at = ((TextView) hasViews.internalFindViewById(R.id.created_at));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        right = ((LinearLayout) hasViews.internalFindViewById(R.id.right));
        imgLike = ((ImageView) hasViews.internalFindViewById(R.id.imgLike));
        outItems = ((LinearLayout) hasViews.internalFindViewById(R.id.outItems));
        comment = ((EditText) hasViews.internalFindViewById(R.id.comment));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        // These four views only receive click handlers, so they are held in locals rather than
        // fields.
        View view_outComment = hasViews.internalFindViewById(R.id.outComment);
        View view_outSend = hasViews.internalFindViewById(R.id.outSend);
        View view_outShare = hasViews.internalFindViewById(R.id.outShare);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (imgLike!= null) {
            imgLike.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborDetailActivity_.this.outLike();
                }

            }
            );
        }
        if (view_outComment!= null) {
            view_outComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborDetailActivity_.this.outComment();
                }

            }
            );
        }
        if (view_outSend!= null) {
            view_outSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborDetailActivity_.this.outSend();
                }

            }
            );
        }
        if (view_outShare!= null) {
            view_outShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborDetailActivity_.this.outShare();
                }

            }
            );
        }
        if (right!= null) {
            right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborDetailActivity_.this.right();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborDetailActivity_.this.left();
                }

            }
            );
        }
        // The parent's no-argument onCreate runs only after every field is bound and every handler
        // is attached, and it runs again each time setContentView fires the notifier.
        onCreate();
    }

    @Override
    public void loadCommentData() {
        // The call returns at once; the parent's loadCommentData runs 500 ms later as a task on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborDetailActivity_.super.loadCommentData();
            }

        }
        , 500L);
    }

    @Override
    void scrollViewDown() {
        // Same 500 ms UI-thread delay as loadCommentData, applied to the parent's scrollViewDown.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborDetailActivity_.super.scrollViewDown();
            }

        }
        , 500L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NeighborDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult goes through the
         * fragment so the result comes back to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NeighborDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context of the intent.
            super(fragment.getActivity(), NeighborDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A context that is not an Activity cannot receive a result, so the intent is
                // started with startActivity and both requestCode and lastOptions are dropped.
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
