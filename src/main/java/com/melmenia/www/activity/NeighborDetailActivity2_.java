/*
 * Subclass that carries out NeighborDetailActivity2's annotations. It obtains the adapter, sets
 * the layout, binds each view field by id, attaches the click handlers and then calls the base
 * onCreate() once views are ready. It also runs loadCommentData and scrollViewDown 500 ms later on
 * the UI thread. IntentBuilder_ starts this screen from a Context or a support Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.adapter.CommentAdapter_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborDetailActivity2_
    extends NeighborDetailActivity2
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_; setContentView uses it to trigger
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this instance's
        // notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies onViewChanged, which binds the fields and then runs the base
        // onCreate() with views available.
        setContentView(R.layout.activity_neighbor_detail2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before views are bound, because the base onCreate() hands the adapter to the list.
        adapter = CommentAdapter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so fields and listeners are rebound whenever the
        // content changes.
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

    public static NeighborDetailActivity2_.IntentBuilder_ intent(Context context) {
        return new NeighborDetailActivity2_.IntentBuilder_(context);
    }

    public static NeighborDetailActivity2_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NeighborDetailActivity2_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds each field by id and attaches a listener only where the view was found, so a layout
     * missing an id skips that handler.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        imageItems = hasViews.internalFindViewById(R.id.imageItems);
        title = hasViews.internalFindViewById(R.id.title);
        created_at = hasViews.internalFindViewById(R.id.created_at);
        username = hasViews.internalFindViewById(R.id.username);
        mobile = hasViews.internalFindViewById(R.id.mobile);
        description = hasViews.internalFindViewById(R.id.description);
        right = hasViews.internalFindViewById(R.id.right);
        imgLike = hasViews.internalFindViewById(R.id.imgLike);
        outItems = hasViews.internalFindViewById(R.id.outItems);
        comment = hasViews.internalFindViewById(R.id.comment);
        listView = hasViews.internalFindViewById(R.id.listView);
        scrollView = hasViews.internalFindViewById(R.id.scrollView);
        refreshLayout = hasViews.internalFindViewById(R.id.refreshLayout);
        View view_outComment = hasViews.internalFindViewById(R.id.outComment);
        View view_outSend = hasViews.internalFindViewById(R.id.outSend);
        View view_outShare = hasViews.internalFindViewById(R.id.outShare);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (imgLike!= null) {
            imgLike.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    outLike();
                }

            }
            );
        }
        if (view_outComment!= null) {
            view_outComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    outComment();
                }

            }
            );
        }
        if (view_outSend!= null) {
            view_outSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    outSend();
                }

            }
            );
        }
        if (view_outShare!= null) {
            view_outShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    outShare();
                }

            }
            );
        }
        if (right!= null) {
            right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    right();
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
        // Called last, so every field used by the base onCreate() is already assigned.
        onCreate();
    }

    @Override
    public void loadCommentData() {
        // Posts the base call to the UI thread after 500 ms under an empty task id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborDetailActivity2_.super.loadCommentData();
            }

        }
        , 500L);
    }

    @Override
    void scrollViewDown() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Same 500 ms delay for the scroll, after the list height has been updated.
                NeighborDetailActivity2_.super.scrollViewDown();
            }

        }
        , 500L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NeighborDetailActivity2_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult starts through the
         * fragment so it receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NeighborDetailActivity2_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NeighborDetailActivity2_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context; any other context starts the screen
            // without a result, so requestCode is unused there.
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
