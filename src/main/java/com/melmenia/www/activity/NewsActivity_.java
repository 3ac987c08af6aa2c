/*
 * Subclass that carries out NewsActivity's annotations: it injects the adapter, binds views and
 * the back-button click from the layout, calls the annotated onCreate(), and defers loadData to
 * the main thread. Creation follows a fixed order. First this instance's notifier becomes current
 * so init_ registers on it, then super.onCreate runs and the previous notifier is restored. Last,
 * setContentView triggers onViewChanged. IntentBuilder_ builds the Intent that opens this class
 * from a context or a fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.adapter.NewsAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsActivity_ extends NewsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this activity's notifier the current one lets registerOnViewChangedListener in
        // init_ attach to it; the notifier returned here is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. The overridden setContentView then notifies
        // listeners, which runs the view binding and the annotated onCreate().
        setContentView(R.layout.activity_news);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist before any view is bound, because onViewChanged ends by calling
        // onCreate(), and its setRefreshLayout hands this adapter to the list.
        adapter = NewsAdapter_.getInstance_(this);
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

    public static NewsActivity_.IntentBuilder_ intent(Context context) {
        return new NewsActivity_.IntentBuilder_(context);
    }

    public static NewsActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new NewsActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current content view. A missing id leaves the field
        // null, while the left view gets a click listener only when it is found.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        {
            View view = hasViews.internalFindViewById(R.id.left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewsActivity_.this.left();
                    }

                }
                );
            }
        }
        // Called last so the annotated onCreate sees every bound field.
        onCreate();
    }

    @Override
    public void loadData() {
        // Posts the parent's loadData to the main thread 500 ms later, so each refresh or
        // load-more request reaches the server after that delay rather than at the gesture.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsActivity_.super.loadData();
            }

        }
        , 500L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewsActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NewsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An intent built from a fragment returns its result to that fragment. An Activity
            // context goes through ActivityCompat with any stored options. Any other context can
            // only start the screen, and no result comes back.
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
