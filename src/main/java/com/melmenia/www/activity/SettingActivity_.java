/*
 * Subclass of SettingActivity that sets the activity_setting layout, looks up the three switches,
 * connects each clickable row to its handler and then runs the @AfterViews onCreate.
 * onCreate(Bundle) swaps in this instance's OnViewChangedNotifier so that init_ registers on it,
 * restores the previous notifier, and only then calls setContentView. Every setContentView
 * overload sends a notification, which leads to onViewChanged. IntentBuilder_ builds intents for
 * this class from a Context or a Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the current global notifier
     * hear about view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, so it can be put back after setup and
        // other instances keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent onCreate(Bundle) runs before the layout is set, and so before any switch is
        // bound.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content last triggers onViewChanged, which binds the views and finally calls
        // the no-argument onCreate.
        setContentView(R.layout.activity_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look views up through this activity's view hierarchy.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call to setContentView rebinds fields and listeners and runs the no-argument
        // onCreate again.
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
     * Entry point for opening this screen, as in intent(context).start().
     */
    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids are Switch views in the layout; a missing id leaves the field
        // null rather than failing here.
        recMsgNotice = ((Switch) hasViews.internalFindViewById(R.id.recMsgNotice));
        playNoticeSound = ((Switch) hasViews.internalFindViewById(R.id.playNoticeSound));
        isOpenStep = ((Switch) hasViews.internalFindViewById(R.id.isOpenStep));
        View view_outUpdatePwd = hasViews.internalFindViewById(R.id.outUpdatePwd);
        View view_outBlackList = hasViews.internalFindViewById(R.id.outBlackList);
        View view_outAboutUs = hasViews.internalFindViewById(R.id.outAboutUs);
        View view_outSetJPush = hasViews.internalFindViewById(R.id.outSetJPush);
        View view_outVersion = hasViews.internalFindViewById(R.id.outVersion);
        View view_outAgreement = hasViews.internalFindViewById(R.id.outAgreement);
        View view_outYinsi = hasViews.internalFindViewById(R.id.outYinsi);
        View view_outZhuxiao = hasViews.internalFindViewById(R.id.outZhuxiao);
        View view_exitLogin = hasViews.internalFindViewById(R.id.exitLogin);
        View view_left = hasViews.internalFindViewById(R.id.left);
        // A row missing from the layout is skipped, so its handler can never be reached.
        if (view_outUpdatePwd!= null) {
            view_outUpdatePwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.outUpdatePwd();
                }
            });
        }
        if (view_outBlackList!= null) {
            view_outBlackList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.outBlackList();
                }
            });
        }
        if (view_outAboutUs!= null) {
            view_outAboutUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.outAboutUs();
                }
            });
        }
        if (view_outSetJPush!= null) {
            view_outSetJPush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.outSetJPush();
                }
            });
        }
        if (view_outVersion!= null) {
            view_outVersion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.outVersion();
                }
            });
        }
        if (view_outAgreement!= null) {
            view_outAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.outAgreement();
                }
            });
        }
        if (view_outYinsi!= null) {
            view_outYinsi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.outYinsi();
                }
            });
        }
        if (view_outZhuxiao!= null) {
            view_outZhuxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.outZhuxiao();
                }
            });
        }
        if (view_exitLogin!= null) {
            view_exitLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.exitLogin();
                }
            });
        }
        if (view_left!= null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.left();
                }
            });
        }
        // Called last, so the switches and click listeners are all in place before settings are
        // read and switch listeners attached.
        onCreate();
    }

    /**
     * Carries an intent that targets SettingActivity_; the Fragment form keeps the fragment so
     * that results return to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_ >
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because getActivity() returns null otherwise and the
            // builder would have no context.
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment rather than to its
            // host activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity can receive a result; any other context starts the screen
                // without one and ignores requestCode.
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
