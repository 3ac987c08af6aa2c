/*
 * Produces DefSimItem rows with views bound and clicks wired. build creates the instance and calls
 * onFinishInflate, which inflates item_def_sim once and then notifies this instance's notifier.
 * onViewChanged binds name and routes taps on outItem to DefSimItem.outItem. initView must have
 * run before any tap, or the callback is null.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DefSimItem_
  extends DefSimItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Prevents a second inflate when the framework also calls onFinishInflate after build.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DefSimItem_(Context context) {
    super(context);
    init_();
  }

  /**
   * Returns the base type, but the object is this subclass with inflated views.
   */
  public static DefSimItem build(Context context) {
    DefSimItem_ instance = new DefSimItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_def_sim, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Temporary swap of the static notifier so that registration lands on this instance.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    name =  hasViews.internalFindViewById(R.id.name);
    // outItem is used only as a click target, so it is kept as a local rather than a field.
    View _view_outItem = hasViews.internalFindViewById(R.id.outItem);
    if (_view_outItem!= null) {
      _view_outItem.setOnClickListener(new View.OnClickListener() {
  public void onClick(View view) {
        DefSimItem_.this.outItem();
      }
      });
    }
  }

}
