/*
 * Hooks QRCodeMineActivity up to its layout. The base onCreate runs while this instance's notifier
 * is current and this object is registered on it. The old notifier is then restored and the layout
 * set, and that notification makes onViewChanged look up the image and back button and call
 * onCreate(), which draws the code. IntentBuilder_ starts the screen from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the code image and back button of activity_qrcode_mine, then runs onCreate().
 */
public final class QRCodeMineActivity_ extends QRCodeMineActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so that init_ registers this object on it, then
        // put back afterwards so the shared current notifier is unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // image stays null until this line has bound it.
        setContentView(R.layout.activity_qrcode_mine);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All overloads notify, so changing the content view again redraws the code through
        // onCreate().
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

    public static QRCodeMineActivity_.IntentBuilder_ intent(Context context) {
        return new QRCodeMineActivity_.IntentBuilder_(context);
    }

    public static QRCodeMineActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new QRCodeMineActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        View view_left = hasViews.internalFindViewById(R.id.left);
        // The listener is skipped when the layout has no left view.
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodeMineActivity_.this.left();
                }

            }
            );
        }
        // This is the last step, since onCreate() writes into image.
        onCreate();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QRCodeMineActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, QRCodeMineActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), QRCodeMineActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the fragment when there is one, and an activity context keeps
            // lastOptions. A plain Context cannot get a result back, so it only starts the screen.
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
