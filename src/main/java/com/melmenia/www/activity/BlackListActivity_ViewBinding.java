/*
 * Binds BlackListActivity's back button with ButterKnife: it finds the required left view, casts
 * it into the target's field and forwards debounced clicks to target.onClick. unbind clears the
 * field and listener.
 */
package com.melmenia.www.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmenia.www.R;

/**
 * 返回绑定
 */
public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  /**
   * Holds the bound view so unbind can detach its listener.
   */
  private View view2131296637;



  @UiThread
  public BlackListActivity_ViewBinding(BlackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackListActivity_ViewBinding(final BlackListActivity target, View source) {
    this.target = target;

    View view;

    // findRequiredView throws if the layout lacks R.id.left.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", LinearLayout.class);
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });



  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListActivity target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.left = null;

    view2131296637.setOnClickListener(null);
    view2131296637 = null;



  }
}
