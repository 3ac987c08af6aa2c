/*
 * Binds Test1Activity's RecyclerView and SmartRefreshLayout fields to views found by id, and
 * clears them again on unbind.
 */
package com.melmenia.www.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenia.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Test1Activity_ViewBinding implements Unbinder {
  private Test1Activity target;

  public Test1Activity_ViewBinding(Test1Activity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public Test1Activity_ViewBinding(Test1Activity target, View source) {
    this.target = target;

    target.rvRefresh = Utils.findRequiredViewAsType(source, R.id.rv_refresh, "field 'rvRefresh'", RecyclerView.class);
    target.srlControl = Utils.findRequiredViewAsType(source, R.id.srl_control, "field 'srlControl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    Test1Activity target = this.target;
    // A second unbind throws, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRefresh = null;
    target.srlControl = null;
  }
}
