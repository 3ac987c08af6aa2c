/*
 * Builds a ChuLHFItem and binds its three TextViews. build constructs the view and calls
 * onFinishInflate. That inflates item_chu_l_h_f once and then notifies this instance's notifier,
 * which calls back into onViewChanged to fill commentContent, commentTime and organ. The row has
 * no click handling.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChuLHFItem_
  extends ChuLHFItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Set before inflating, so that a later framework call to onFinishInflate skips re-inflation and
   * still reaches super.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ChuLHFItem_(Context context) {
    super(context);
    init_();
  }

  public static ChuLHFItem build(Context context) {
    ChuLHFItem_ instance = new ChuLHFItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_chu_l_h_f, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registration uses the static current notifier, so it is pointed at this instance's notifier
    // temporarily and then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Any id missing from the layout leaves its field null, which initView would then hit.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    commentContent =  hasViews.internalFindViewById(R.id.commentContent);
    commentTime =  hasViews.internalFindViewById(R.id.commentTime);
    organ =  hasViews.internalFindViewById(R.id.organ);
  }

}
