/*
 * Subclass that wires HouseChoiceActivity to its layout and lifecycle. Before super.onCreate, it
 * registers for view changes and runs before(). Once setContentView notifies, onViewChanged binds
 * the items container and the two click targets, then calls onCreate(). This order matters because
 * onCreate() builds the menu rows into items and houseChoiceItems, and both must already exist.
 * IntentBuilder_ starts the screen from a Context or a support Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HouseChoiceActivity_
    extends HouseChoiceActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current only while init_ runs, so the listener
        // registration attaches to it; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, which ends by calling
        // onCreate().
        setContentView(R.layout.activity_house_choice);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called here so houseData and houseChoiceItems exist before any view callback; without
        // it, initMenu would add to a null list.
        before();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A later setContentView call with any overload notifies again, rerunning onCreate(),
        // including its menu building and bindHouse request.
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

    public static HouseChoiceActivity_.IntentBuilder_ intent(Context context) {
        return new HouseChoiceActivity_.IntentBuilder_(context);
    }

    public static HouseChoiceActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HouseChoiceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        items = ((LinearLayout) hasViews.internalFindViewById(R.id.items));
        View view_jumpBindHouse = hasViews.internalFindViewById(R.id.jumpBindHouse);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // A target absent from the layout gets no listener, so its action simply never runs.
        if (view_jumpBindHouse!= null) {
            view_jumpBindHouse.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HouseChoiceActivity_.this.jumpBindHouse();
                }
            });
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HouseChoiceActivity_.this.left();
                }
            });
        }
        // Runs only after items is bound, since initMenu adds its rows to that container.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HouseChoiceActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HouseChoiceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HouseChoiceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent sends its result to the fragment; otherwise an Activity
            // context receives it, and a non-Activity context starts the screen without a request
            // code.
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
