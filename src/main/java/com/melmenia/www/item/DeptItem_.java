/*
 * Creates DeptItem rows. build constructs the view and calls onFinishInflate, which inflates
 * item_dept once and fires this instance's notifier. That notifier calls onViewChanged, which
 * binds outItem and name and makes a tap on outItem run DeptItem.outItem. Views are usable only
 * after build, or after the framework's own onFinishInflate.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeptItem_
  extends DeptItem
  implements HasViews, OnViewChangedListener
{

  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DeptItem_(Context context) {
    super(context);
    init_();
  }

  /**
   * Calling onFinishInflate here is what triggers inflation and binding for code-created rows.
   */
  public static DeptItem build(Context context) {
    DeptItem_ instance = new DeptItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * The flag makes a repeated call skip inflation, and super is still always called.
   */
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_dept, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Registers on the private notifier and restores the previous static one afterwards.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    outItem =  hasViews.internalFindViewById(R.id.outItem);
    name =  hasViews.internalFindViewById(R.id.name);
    // The listener is attached only if outItem exists in item_dept.
    if (outItem!= null) {
      outItem.setOnClickListener(new View.OnClickListener() {
  public void onClick(View view) {
        DeptItem_.this.outItem();
      }
      });
    }
  }

}
