/*
 * Runs UserInfoActivity: it inflates activity_user_info, binds the six label and image fields, and
 * wires nine click targets to the matching base methods. It then calls the base no-argument
 * onCreate(). Binding happens in onViewChanged, which setContentView triggers through the
 * notifier, so the base code sees filled fields when onCreate() runs. IntentBuilder_ starts the
 * screen from an Activity, another Context or a support Fragment.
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

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_
  extends UserInfoActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Belongs to this instance; it calls onViewChanged whenever it is told the content view changed.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * This instance's notifier is swapped in while init_ registers the listener and super.onCreate
   * runs, then the previous one is restored. setContentView afterwards fires the notifier, which
   * binds views and ends in the base onCreate().
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_user_info);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Each setContentView overload notifies listeners, so fields and click targets are bound again
   * whenever the content is replaced.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  /**
   * Each view is looked up by id. A click target absent from the layout simply gets no listener,
   * and an absent field stays null.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    headImg = ((CircleImageView) hasViews.internalFindViewById(R.id.headImg));
    username = ((TextView) hasViews.internalFindViewById(R.id.username));
    gender = ((TextView) hasViews.internalFindViewById(R.id.gender));
    email = ((TextView) hasViews.internalFindViewById(R.id.email));
    mobile = ((TextView) hasViews.internalFindViewById(R.id.mobile));
    realname = ((TextView) hasViews.internalFindViewById(R.id.realname));
    View view_outHeadImg = hasViews.internalFindViewById(R.id.outHeadImg);
    View view_outUsername = hasViews.internalFindViewById(R.id.outUsername);
    View view_outRealname = hasViews.internalFindViewById(R.id.outRealname);
    View view_ouGender = hasViews.internalFindViewById(R.id.ouGender);
    View view_outEmail = hasViews.internalFindViewById(R.id.outEmail);
    View view_outMobile = hasViews.internalFindViewById(R.id.outMobile);
    View view_outAddress = hasViews.internalFindViewById(R.id.outAddress);
    View view_outQRCodeMine = hasViews.internalFindViewById(R.id.outQRCodeMine);
    View view_left = hasViews.internalFindViewById(R.id.left);
    if (view_outHeadImg!= null) {
      view_outHeadImg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.outHeadImg();
        }
      });
    }
    if (view_outUsername!= null) {
      view_outUsername.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.outUsername();
        }
      });
    }
    if (view_outRealname!= null) {
      view_outRealname.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.outRealname();
        }
      });
    }
    if (view_ouGender!= null) {
      view_ouGender.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.ouGender();
        }
      });
    }
    if (view_outEmail!= null) {
      view_outEmail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.outEmail();
        }
      });
    }
    if (view_outMobile!= null) {
      view_outMobile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.outMobile();
        }
      });
    }
    if (view_outAddress!= null) {
      view_outAddress.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.outAddress();
        }
      });
    }
    if (view_outQRCodeMine!= null) {
      view_outQRCodeMine.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.outQRCodeMine();
        }
      });
    }
    if (view_left!= null) {
      view_left.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoActivity_.this.left();
        }
      });
    }
    // Base setup runs last, after every field and listener has been assigned.
    onCreate();
  }

  /**
   * Builds the intent for UserInfoActivity_. The fragment constructor keeps the fragment so that
   * results are delivered to it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, UserInfoActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), UserInfoActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * A fragment receives the result itself. An Activity context goes through ActivityCompat with
     * the builder's options. Any other Context starts the screen without a result, so requestCode
     * is dropped.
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
