/*
 * Turns a DoorItem into a usable view. build constructs the instance and calls onFinishInflate,
 * which inflates item_door once and notifies this instance's notifier. The notifier then calls
 * onViewChanged, which binds outTag, name and the outItems container. The door rows are added
 * later by DoorItem.initItemsView.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoorItem_
  extends DoorItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Stays true after the first inflate, so repeated onFinishInflate calls do not add the layout
   * again.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DoorItem_(Context context) {
    super(context);
    init_();
  }

  /**
   * Code that creates door groups must come through here so that outItems is bound before initView
   * adds rows.
   */
  public static DoorItem build(Context context) {
    DoorItem_ instance = new DoorItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_door, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Registration goes through the static current notifier, so it is swapped in briefly and then
   * restored.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * No click handlers here; taps are handled by the FlexboxItem rows through the callback.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    outTag =  hasViews.internalFindViewById(R.id.outTag);
    name =  hasViews.internalFindViewById(R.id.name);
    outItems =  hasViews.internalFindViewById(R.id.outItems);
  }

}
