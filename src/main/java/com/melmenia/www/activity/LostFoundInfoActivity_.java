/*
 * Final subclass of LostFoundInfoActivity that binds the layout's views to the parent's fields and
 * routes taps to the parent's handler methods. onCreate makes this instance's notifier current,
 * registers itself as listener, runs the parent onCreate, restores the previous notifier and then
 * sets the content view. Each setContentView overload fires onViewChanged, which looks up every
 * view by id, attaches click listeners and finally calls the parent's no-argument onCreate.
 * IntentBuilder_ starts this class from a Context or a Fragment.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LostFoundInfoActivity_ extends LostFoundInfoActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so registrations made while it is current belong only to this
     * activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current, so the registration in init_
        // goes into it; the previous one is put back once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view here triggers onViewChanged, so every bound field is assigned
        // before the parent's onCreate calls loadData.
        setContentView(R.layout.activity_lost_found_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Every lookup in onViewChanged goes through this method.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so each later setContentView call runs onViewChanged again,
        // rebinding the views and rerunning the parent's onCreate, which reloads the record.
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

    public static LostFoundInfoActivity_ .IntentBuilder_ intent(Context context) {
        return new LostFoundInfoActivity_ .IntentBuilder_(context);
    }

    public static LostFoundInfoActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new LostFoundInfoActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
        position = ((TextView) hasViews.internalFindViewById(R.id.position));
        lost_time = ((TextView) hasViews.internalFindViewById(R.id.lost_time));
        type_name = ((TextView) hasViews.internalFindViewById(R.id.type_name));
        lost_details = ((TextView) hasViews.internalFindViewById(R.id.lost_details));
        twobutton = ((LinearLayout) hasViews.internalFindViewById(R.id.twobutton));
        onebutton = ((LinearLayout) hasViews.internalFindViewById(R.id.onebutton));
        text_gbfq = ((TextView) hasViews.internalFindViewById(R.id.text_gbfq));
        text_ljgx = ((TextView) hasViews.internalFindViewById(R.id.text_ljgx));
        text_jxfq = ((TextView) hasViews.internalFindViewById(R.id.text_jxfq));
        yishi = ((LinearLayout) hasViews.internalFindViewById(R.id.yishi));
        img1 = ((ImageView) hasViews.internalFindViewById(R.id.img1));
        img2 = ((ImageView) hasViews.internalFindViewById(R.id.img2));
        img3 = ((ImageView) hasViews.internalFindViewById(R.id.img3));
        commentRecly = ((RecyclerView) hasViews.internalFindViewById(R.id.commentRecly));
        // The back view is not stored in a field; it is only looked up to attach the left()
        // handler.
        View view_left = hasViews.internalFindViewById(R.id.left);
        // A listener is attached only when the id exists in the current layout; a missing view
        // stays null and gets no handler.
        if (text_gbfq != null) {
            text_gbfq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfoActivity_.this.text_gbfq();
                }
            });
        }
        if (text_ljgx != null) {
            text_ljgx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfoActivity_.this.text_ljgx();
                }
            });
        }
        if (text_jxfq != null) {
            text_jxfq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfoActivity_.this.text_jxfq();
                }
            });
        }
        if (img1 != null) {
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfoActivity_.this.img1();
                }
            });
        }
        if (img2 != null) {
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfoActivity_.this.img2();
                }
            });
        }
        if (img3 != null) {
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfoActivity_.this.img3();
                }
            });
        }
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfoActivity_.this.left();
                }
            });
        }
        // Called last so that all fields above are assigned before the parent's setup uses them.
        onCreate();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LostFoundInfoActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LostFoundInfoActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so that
         * startForResult can start the activity through the fragment.
         */
        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), LostFoundInfoActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes precedence; otherwise an Activity context starts for a result with
            // lastOptions, and any other context falls back to plain startActivity, which delivers
            // no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned after starting, and built from the same context.
            return new PostActivityStarter(context);
        }

    }

}
