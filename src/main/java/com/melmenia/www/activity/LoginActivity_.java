/*
 * Subclass that wires LoginActivity to its layout. Its onCreate makes this activity's notifier
 * current, registers itself with it, runs the base onCreate and then sets activity_login. Each
 * setContentView variant fires the notifier, which calls onViewChanged to look up every view,
 * attach click handlers that call the base class methods, and finally call the base no-argument
 * onCreate. outWechatExcute is overridden to run one second later on the UI thread, and
 * IntentBuilder_ starts this activity from a Context or a support Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.melmenia.www.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
        extends LoginActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_; every setContentView fires it, so view binding
     * follows whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this swap must come first. The
        // previous notifier is restored before setContentView, which fires onViewChangedNotifier_
        // directly and so still reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because content is set last, the base onCreate(Bundle) runs before any view field is
        // bound. View work lives in the no-argument onCreate called from onViewChanged.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: T comes from the assignment target, so a view of the wrong class
        // fails with ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    /**
     * Registers this object as listener on the notifier current at the time, which onCreate has
     * just made onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the new content is in place, so lookups in onViewChanged find
     * its views.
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

    /**
     * LoginActivity_.intent(context).start() builds and launches the login screen.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the fields the base class reads; an id absent from the layout leaves its field
        // null.
        username =  hasViews.internalFindViewById(R.id.ed_user);
        password =  hasViews.internalFindViewById(R.id.ed_password);
        checkBox = hasViews.internalFindViewById(R.id.check_box);
        passisv = hasViews.internalFindViewById(R.id.passisv);
        closephone = hasViews.internalFindViewById(R.id.closephone);
        code_line = hasViews.internalFindViewById(R.id.code_line);
        password_line = hasViews.internalFindViewById(R.id.password_line);
        forget_pass = hasViews.internalFindViewById(R.id.forget_pass);
        ed_code = hasViews.internalFindViewById(R.id.ed_code);
        text_code = hasViews.internalFindViewById(R.id.text_code);
        p_protocol = hasViews.internalFindViewById(R.id.p_protocol);
        p_yinsi = hasViews.internalFindViewById(R.id.p_yinsi);
        View view_right =  hasViews.internalFindViewById(R.id.right);
        View view_tv_register =  hasViews.internalFindViewById(R.id.tv_register);
        View view_tv_forget =  hasViews.internalFindViewById(R.id.tv_forget);
        View outUserLogin =  hasViews.internalFindViewById(R.id.outUserLogin);
        View outWexLogin =  hasViews.internalFindViewById(R.id.outWexLogin);
        View username_login =  hasViews.internalFindViewById(R.id.username_login);
        View usercode_login =  hasViews.internalFindViewById(R.id.usercode_login);
        View left =  hasViews.internalFindViewById(R.id.left);
        // Each handler is attached only when its view exists, so a layout without one of these ids
        // simply has no action for it.
        if (view_right != null) {
            view_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    right();
                }
            });
        }
        if (view_tv_register != null) {
            view_tv_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outRegister();
                }
            });
        }
        if (view_tv_forget != null) {
            view_tv_forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outResetPwd();
                }
            });
        }
        if (closephone != null) {
            closephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closephone();
                }
            });
        }
        if (passisv != null) {
            passisv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    passisv();
                }
            });
        }

        if (text_code != null) {
            text_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    text_code();
                }
            });
        }
        if (outUserLogin != null) {
            outUserLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outUserLogin();
                }
            });
        }
        if (outWexLogin != null) {
            outWexLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    outWexLogin();
                }
            });
        }
        if (username_login != null) {
            username_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    username_login();
                }
            });
        }
        if (usercode_login != null) {
            usercode_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    usercode_login();
                }
            });
        }
        if (p_protocol != null) {
            p_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    p_protocol();
                }
            });
        }
        if (p_yinsi != null) {
            p_yinsi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    p_yinsi();
                }
            });
        }
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    left();
                }
            });
        }
        // Runs the base setup last, after every field and handler is in place, because it uses
        // checkBox, username and the countdown views.
        onCreate();
    }

    @Override
    void outWechatExcute() {
        // Posts the base WeChat request to the UI thread with a 1000 ms delay and an empty task
        // id, so it reaches the SDK a second after outWexLogin shows its progress dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.outWechatExcute();
            }
        }, 1000);
    }


    /**
     * Intent builder that keeps a support Fragment when given one, so a result can go back to that
     * fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // fragment.getActivity() supplies the context, and the fragment is kept for
            // startForResult.
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the sender: the fragment if one was given, otherwise the Activity context
            // with any stored options. A non-Activity context falls back to a plain startActivity,
            // where requestCode is ignored and no result comes back.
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
