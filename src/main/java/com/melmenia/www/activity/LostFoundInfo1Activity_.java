/*
 * Subclass that is the activity actually launched: it sets the layout, binds each view field of
 * LostFoundInfo1Activity by id, wires clicks to the base handlers and then runs the base no-arg
 * onCreate. Binding goes through OnViewChangedNotifier: onCreate(Bundle) registers this class as a
 * listener while its own notifier is current, and each setContentView overload fires
 * notifyViewChanged, which calls onViewChanged. IntentBuilder_ builds the launch intent from a
 * Context or support Fragment.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.www.R;

import fj.edittextcount.lib.FJEditTextCount;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LostFoundInfo1Activity_
    extends LostFoundInfo1Activity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ lands on it; the
        // previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs last, after super.onCreate, so onViewChanged (and through it the base onCreate)
        // happens once the activity is set up.
        setContentView(R.layout.activity_lost_found_info1);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies the same notifier, so binding happens whichever form of
        // setContentView is used.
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

    /**
     * Entry points for starting this screen; callers add the "id" extra the base class reads.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout lacks its id, which is why each listener below is
        // attached only after a null check.
        wupinname = ((TextView) hasViews.internalFindViewById(R.id.wupinname));
        foundname = ((TextView) hasViews.internalFindViewById(R.id.foundname));
        position = ((TextView) hasViews.internalFindViewById(R.id.position));
        lost_details = ((TextView) hasViews.internalFindViewById(R.id.lost_details));
        twobutton = ((LinearLayout) hasViews.internalFindViewById(R.id.twobutton));
        onebutton = ((LinearLayout) hasViews.internalFindViewById(R.id.onebutton));
        text_gbfq = ((TextView) hasViews.internalFindViewById(R.id.text_gbfq));
        text_jxfq = ((TextView) hasViews.internalFindViewById(R.id.text_jxfq));
        img1 = ((ImageView) hasViews.internalFindViewById(R.id.img1));
        img2 = ((ImageView) hasViews.internalFindViewById(R.id.img2));
        img3 = ((ImageView) hasViews.internalFindViewById(R.id.img3));
        imgrecycleview = ((RecyclerView) hasViews.internalFindViewById(R.id.imgrecycleview));
        lostname = ((EditText) hasViews.internalFindViewById(R.id.lostname));
        lostDetails = ((FJEditTextCount) hasViews.internalFindViewById(R.id.lostDetails));
        shangban = ((LinearLayout) hasViews.internalFindViewById(R.id.shangban));
        jianshiren = ((TextView) hasViews.internalFindViewById(R.id.jianshiren));
        shizhul = ((LinearLayout) hasViews.internalFindViewById(R.id.shizhul));
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (text_gbfq!= null) {
            text_gbfq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfo1Activity_.this.text_gbfq();
                }
            });
        }
        if (text_jxfq!= null) {
            text_jxfq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfo1Activity_.this.text_jxfq();
                }
            });
        }
        if (img1!= null) {
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfo1Activity_.this.img1();
                }
            });
        }
        if (img2!= null) {
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfo1Activity_.this.img2();
                }
            });
        }
        if (img3!= null) {
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfo1Activity_.this.img3();
                }
            });
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LostFoundInfo1Activity_.this.left();
                }
            });
        }
        // Called last because initWidget and loadData use the fields bound above.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LostFoundInfo1Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context; the fragment itself is kept so a
            // result can go back to it.
            super(fragment.getActivity(), LostFoundInfo1Activity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; an Activity context starts through
            // ActivityCompat with any options; any other context starts without a result and the
            // request code is dropped.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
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
