/*
 * Binds HouseManageActivity's view fields and its click handler for Butter Knife. The constructor
 * looks up each view id in a source view, casts it to the field's type and stores it on the
 * target. The four clickable views also get listeners that forward to target.onClick. unbind
 * reverses this by nulling every field and removing those listeners, and it can succeed only once.
 */
package com.melmenia.www.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melmenia.www.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HouseManageActivity_ViewBinding implements Unbinder {
  private HouseManageActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View leftView;
  private View rightView;
  private View nowreView;
  private View otherreView;

  /**
   * Uses the activity's window decor view as the root that views are searched under.
   */
  public HouseManageActivity_ViewBinding(HouseManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HouseManageActivity_ViewBinding(final HouseManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string names the field in that error.
    target.outBar = Utils.findRequiredViewAsType(source, R.id.outBar, "field 'outBar'", LinearLayout.class);
    // For clickable views the lookup and the cast are separate steps, so the same View can be
    // stored, cast and given a listener.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", LinearLayout.class);
    leftView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which forwards
    // the clicked view to the activity's onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", LinearLayout.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler need only the combined lookup and cast.
    target.NowHouseText = Utils.findRequiredViewAsType(source, R.id.NowHouseText, "field 'NowHouseText'", TextView.class);
    target.OtherHouseText = Utils.findRequiredViewAsType(source, R.id.OtherHouseText, "field 'OtherHouseText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nowre, "field 'nowre' and method 'onClick'");
    target.nowre = Utils.castView(view, R.id.nowre, "field 'nowre'", RelativeLayout.class);
    nowreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.otherre, "field 'otherre' and method 'onClick'");
    target.otherre = Utils.castView(view, R.id.otherre, "field 'otherre'", RelativeLayout.class);
    otherreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.NowHouseImg = Utils.findRequiredViewAsType(source, R.id.NowHouseImg, "field 'NowHouseImg'", ImageView.class);
    target.OtherHouseImg = Utils.findRequiredViewAsType(source, R.id.OtherHouseImg, "field 'OtherHouseImg'", ImageView.class);
    target.otherrecyclerView = Utils.findRequiredViewAsType(source, R.id.otherrecyclerView, "field 'otherrecyclerView'", RecyclerView.class);
    target.NowHouseLayout = Utils.findRequiredViewAsType(source, R.id.NowHouseLayout, "field 'NowHouseLayout'", LinearLayout.class);
    target.OtherHouseLayout = Utils.findRequiredViewAsType(source, R.id.OtherHouseLayout, "field 'OtherHouseLayout'", LinearLayout.class);
    target.refreshLayoutnow = Utils.findRequiredViewAsType(source, R.id.refreshLayoutnow, "field 'refreshLayoutnow'", TwinklingRefreshLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.jianzhuarea = Utils.findRequiredViewAsType(source, R.id.jianzhuarea, "field 'jianzhuarea'", TextView.class);
    target.shiyongarea = Utils.findRequiredViewAsType(source, R.id.shiyongarea, "field 'shiyongarea'", TextView.class);
    target.chewei = Utils.findRequiredViewAsType(source, R.id.chewei, "field 'chewei'", TextView.class);
    target.wuyefei = Utils.findRequiredViewAsType(source, R.id.wuyefei, "field 'wuyefei'", TextView.class);
    target.empty_house = Utils.findRequiredViewAsType(source, R.id.empty_house, "field 'empty_house'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HouseManageActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled through the saved local copy, because this.target is already null.
    target.outBar = null;
    target.left = null;
    target.right = null;
    target.NowHouseText = null;
    target.OtherHouseText = null;
    target.nowre = null;
    target.otherre = null;
    target.NowHouseImg = null;
    target.OtherHouseImg = null;
    target.otherrecyclerView = null;
    target.NowHouseLayout = null;
    target.OtherHouseLayout = null;
    target.refreshLayoutnow = null;
    target.name = null;
    target.jianzhuarea = null;
    target.shiyongarea = null;
    target.chewei = null;
    target.wuyefei = null;
    target.empty_house = null;

    // Removing the listeners drops the references to the activity that the anonymous listener
    // classes hold.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    nowreView.setOnClickListener(null);
    nowreView = null;
    otherreView.setOnClickListener(null);
    otherreView = null;
  }
}
