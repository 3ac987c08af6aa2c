/*
 * Runs VersionActivity: it inflates activity_version, binds image, version and baseUrl, and
 * attaches a click on left and a long press on image. It then calls the base no-argument
 * onCreate(). Binding happens in onViewChanged, which setContentView triggers through the
 * notifier, so the fields are set before onCreate() reads them. IntentBuilder_ starts the screen
 * from a Context or a support Fragment.
 */
package com.melmenia.www.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.melmenia.www.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VersionActivity_
  extends VersionActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Belongs to this instance; it calls onViewChanged whenever it is told the content view changed.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * The own notifier is active only while init_ registers this listener and super.onCreate runs.
   * setContentView after the restore fires it, binding the views and then calling onCreate().
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_version);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Each setContentView overload notifies listeners, so views are bound again on every content
   * change.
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
   * image is both a field and the long-press target. If the layout lacks it, the field stays null
   * and no listener is set.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    image = ((ImageView) hasViews.internalFindViewById(R.id.image));
    version = ((TextView) hasViews.internalFindViewById(R.id.version));
    baseUrl = ((TextView) hasViews.internalFindViewById(R.id.baseUrl));
    View view_left = hasViews.internalFindViewById(R.id.left);
    if (view_left!= null) {
      view_left.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          VersionActivity_.this.left();
        }
      });
    }
    if (image!= null) {
      image.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
          VersionActivity_.this.image();
          // Returning true consumes the long press, so no ordinary click follows it.
          return true;
        }
      });
    }
    // Base setup runs only after all three fields are assigned.
    onCreate();
  }

  /**
   * Builds the intent for VersionActivity_. The fragment constructor keeps the fragment so that
   * results reach it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VersionActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), VersionActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * A fragment gets the result itself, an Activity context uses ActivityCompat with the
     * builder's options, and any other Context starts without a result.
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
