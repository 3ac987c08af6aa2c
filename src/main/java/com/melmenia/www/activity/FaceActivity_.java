/*
 * Binds the face-photo screen's views and clicks before FaceActivity's setup runs. onCreate puts
 * this instance's notifier in place while the superclass creates, then sets the activity_face
 * layout. Each setContentView overload then fires onViewChanged, which fills outFace and imgFace
 * and sends taps to outFace(), simImgFace(), outSubmit() and left(). It then calls the parent's
 * onCreate(), whose layout listener needs outFace to be bound already. IntentBuilder_ starts this
 * activity from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.flyco.roundview.RoundLinearLayout;
import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaceActivity_ extends FaceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity with it, and each setContentView
     * overload fires it to redo the lookups.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FaceActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Putting this notifier in place during super.onCreate makes init_'s registration go to
        // it. The previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so the parent's
        // onCreate() runs with real views.
        setContentView(R.layout.activity_face);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FaceActivity_.IntentBuilder_ intent(Context context) {
        return new FaceActivity_.IntentBuilder_(context);
    }

    public static FaceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FaceActivity_.IntentBuilder_(fragment);
    }

    /**
     * outFace is both a bound field and a click target; tapping it calls outFace(), which opens
     * the image picker. Views missing from the layout stay null and get no listener.
     */
    public void onViewChanged(HasViews hasViews) {
        outFace = ((RoundLinearLayout) hasViews.internalFindViewById(R.id.outFace));
        imgFace = ((ShapedImageView) hasViews.internalFindViewById(R.id.imgFace));
        View view_simImgFace = hasViews.internalFindViewById(R.id.simImgFace);
        View view_outSubmit = hasViews.internalFindViewById(R.id.outSubmit);
        View view_left = hasViews.internalFindViewById(R.id.left);
        if (outFace != null) {
            outFace.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FaceActivity_.this.outFace();
                }

            }
            );
        }
        if (view_simImgFace != null) {
            view_simImgFace.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FaceActivity_.this.simImgFace();
                }

            }
            );
        }
        if (view_outSubmit != null) {
            view_outSubmit.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FaceActivity_.this.outSubmit();
                }

            }
            );
        }
        if (view_left != null) {
            view_left.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FaceActivity_.this.left();
                }

            }
            );
        }
        // Must come after the bindings, because the parent's onCreate() attaches a layout listener
        // to outFace right away.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FaceActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FaceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(((Context) fragment.getActivity()), FaceActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment-built builder routes the result to the fragment. An Activity context uses
         * ActivityCompat with any stored options. Any other context just starts the activity, and
         * no result can return.
         */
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
