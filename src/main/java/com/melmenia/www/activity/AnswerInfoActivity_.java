/*
 * Extends AnswerInfoActivity with layout inflation, view binding and a typed launcher.
 * onCreate(Bundle) makes this instance's OnViewChangedNotifier current while it registers and runs
 * the parent onCreate, then restores the previous notifier and sets activity_answer_info as
 * content. Each setContentView overload notifies, so onViewChanged binds title and description,
 * wires the left click, and then calls the parent's no-argument onCreate() to request the
 * question.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnswerInfoActivity_
    extends AnswerInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ attaches to the current notifier, so this swap must
        // come first. The previous notifier is restored once the parent onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens after super.onCreate, and the notification it fires is what binds the
        // views and starts loading.
        setContentView(R.layout.activity_answer_info);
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

    public static AnswerInfoActivity_.IntentBuilder_ intent(Context context) {
        return new AnswerInfoActivity_.IntentBuilder_(context);
    }

    public static AnswerInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AnswerInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null; casting null does not throw.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AnswerInfoActivity_.this.left();
                }

            }
            );
        }
        // Kept after the assignments because the response callback writes into title and
        // description.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AnswerInfoActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AnswerInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context; keeping the fragment lets results
            // go back to it.
            super(fragment.getActivity(), AnswerInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment source launches through the fragment and an Activity context through
         * ActivityCompat with lastOptions. Any other context uses plain startActivity, which
         * discards requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
