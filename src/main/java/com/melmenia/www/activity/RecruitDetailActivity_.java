/*
 * Final subclass used as the real RecruitDetailActivity. It inflates activity_recruit_detail,
 * binds the avatar, text, image and container views, and wires the image, phone, chat and back
 * clicks. It then calls the parent's no-argument onCreate to fill the views. onCreate registers
 * this activity on its own notifier and then restores the previous notifier; the following
 * setContentView call triggers onViewChanged. IntentBuilder_ can start the screen from a Context
 * or a Fragment, though RecruitActivity starts it with a plain Intent carrying extras.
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

import com.melmenia.www.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecruitDetailActivity_
    extends RecruitDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only while init_ and the framework onCreate run. Registration
        // therefore lands on this instance's notifier, and whatever notifier was current before is
        // put back unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate. The resulting notification binds the views and runs the
        // parent's setup, which reads the intent extras at that point.
        setContentView(R.layout.activity_recruit_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById, so an id missing from the layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the content is replaced, so any later setContentView repeats
     * the binding and the parent's setup.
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

    public static RecruitDetailActivity_.IntentBuilder_ intent(Context context) {
        return new RecruitDetailActivity_.IntentBuilder_(context);
    }

    public static RecruitDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RecruitDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are cast without null checks and the parent uses them directly, so the layout
        // must provide each of these ids.
        avatar = ((CircleImageView) hasViews.internalFindViewById(R.id.avatar));
        username = ((TextView) hasViews.internalFindViewById(R.id.username));
        created_at = ((TextView) hasViews.internalFindViewById(R.id.created_at));
        titlenew = ((TextView) hasViews.internalFindViewById(R.id.titlenew));
        detail = ((TextView) hasViews.internalFindViewById(R.id.detail));
        imglinear = ((LinearLayout) hasViews.internalFindViewById(R.id.imglinear));
        recruitimg = ((ImageView) hasViews.internalFindViewById(R.id.recruitimg));
        View view_phone_icon = hasViews.internalFindViewById(R.id.phone_icon);
        View view_liao_icon = hasViews.internalFindViewById(R.id.liao_icon);
        View view_left = hasViews.internalFindViewById(R.id.left);

        // recruitimg is both a bound field and a click target. The handler sits on the same view
        // that the parent hides when there is no image.
        if (recruitimg!= null) {
            recruitimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecruitDetailActivity_.this.recruitimg();
                }

            }
            );
        }
        // The phone, chat and back views are only clicked, never stored, and are skipped if the
        // layout lacks them.
        if (view_phone_icon!= null) {
            view_phone_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecruitDetailActivity_.this.phone_icon();
                }

            }
            );
        }
        if (view_liao_icon!= null) {
            view_liao_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecruitDetailActivity_.this.liao_icon();
                }

            }
            );
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RecruitDetailActivity_.this.left();
                }

            }
            );
        }
        // Runs last so that the parent's onCreate sees every field bound.
        onCreate();
    }

    /**
     * Builder for an intent targeting RecruitDetailActivity_. The Fragment constructor takes the
     * fragment's activity as the context and keeps the fragment for result routing.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecruitDetailActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecruitDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RecruitDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment when one was given, else to the calling Activity with any
            // stored options. A non-Activity context falls back to startActivity, which drops
            // requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Lets the caller chain a transition afterward.
            return new PostActivityStarter(context);
        }

    }

}
