package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;
import com.melmenia.www.adapter.AddressAdapter_;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressActivity_ extends AddressActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is active only during super.onCreate, so init_ registers this activity with
        // it and with nothing else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view notifies listeners. That runs onViewChanged and, through it,
        // the annotated onCreate().
        setContentView(R.layout.activity_address);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created before super.onCreate and before any view is bound. It therefore
        // already exists when setRefreshLayout() hands it to the list.
        adapter = AddressAdapter_.getInstance_(this);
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

    public static AddressActivity_.IntentBuilder_ intent(Context context) {
        return new AddressActivity_.IntentBuilder_(context);
    }

    public static AddressActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddressActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // Both fields must be assigned before onCreate() runs at the end of this method, because
        // setRefreshLayout() dereferences them.
        refreshLayout = ((TwinklingRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        View view_right = ((View) hasViews.internalFindViewById(R.id.right));
        View view_left = ((View) hasViews.internalFindViewById(R.id.left));
        // If a view id is missing from the layout, the lookup yields null and that click simply
        // stays unbound.
        if (view_right!= null) {
            view_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressActivity_.this.right();
                }

            });
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddressActivity_.this.left();
                }

            });
        }
        // This is the last step, so the annotated method sees every view and click handler already
        // in place.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, because its activity becomes the intent's
            // context.
            super(fragment.getActivity(), AddressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult rather than the
            // host activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context gets a plain start. requestCode and lastOptions are
                    // lost and no result returns.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
