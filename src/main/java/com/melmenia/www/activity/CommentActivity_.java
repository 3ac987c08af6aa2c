/*
 * Generated subclass that wires CommentActivity at runtime. It creates the adapter, binds the
 * views and click handlers once the layout is set, and then calls the base class's no-argument
 * onCreate(). It also defers every loadData() call by 500 ms on the UI thread. A nested intent
 * builder starts the screen from an activity, a fragment or another context.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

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

public final class CommentActivity_ extends CommentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that init_ registers with it. The
        // previous notifier is restored right after super.onCreate, so other screens keep their
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged. This is why the
        // view fields, the click listeners and the base onCreate() all come into being only after
        // this line.
        setContentView(R.layout.activity_comment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created here, before any view is bound, so setRefreshLayout later finds
        // it non-null when attaching it to the list.
        adapter = CommentAdapter_.getInstance_(this);
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listener. Every call therefore rebinds the
        // views and runs the base onCreate() again.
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

    public static CommentActivity_.IntentBuilder_ intent(Context context) {
        return new CommentActivity_.IntentBuilder_(context);
    }

    public static CommentActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CommentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        comment = ((EditText) hasViews.internalFindViewById(R.id.comment));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        // The click targets are looked up separately and wired only when the layout contains them;
        // a missing id leaves that action unwired.
        View view_outSend = hasViews.internalFindViewById(R.id.outSend);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_outSend!= null) {
            view_outSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentActivity_.this.outSend();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentActivity_.this.left();
                }

            }
            );
        }
        // Runs last, after every field has been assigned, so the base setup code sees bound views.
        onCreate();
    }

    @Override
    public void loadData() {
        // Posts the base loadData to the main thread after 500 ms instead of running it at once.
        // As a result, the refresh and load-more requests go out half a second after the gesture.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentActivity_.super.loadData();
            }

        }
        , 500L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommentActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context but keeps the fragment, so a result
            // can be delivered back to it.
            super(fragment.getActivity(), CommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three routes. A fragment receives the result itself. An Activity context
            // goes through ActivityCompat with any stored options. Any other context cannot
            // receive a result, so it uses a plain startActivity and the request code is dropped.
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
            // Returned so the caller can chain a follow-up step, such as a transition animation.
            return new PostActivityStarter(context);
        }

    }

}
