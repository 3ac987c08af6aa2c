/*
 * Creates a CityItem, inflates item_city into it on first onFinishInflate, and binds its views.
 * Inflation triggers this instance's notifier, and onViewChanged then assigns name and outItem. It
 * also makes a tap on outItem call CityItem.outItem, which returns the chosen city. Build through
 * build so that the views exist before initView.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CityItem_
  extends CityItem
  implements HasViews, OnViewChangedListener
{

  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public CityItem_(Context context) {
    super(context);
    init_();
  }

  public static CityItem build(Context context) {
    CityItem_ instance = new CityItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Inflates with this view as the parent, so the layout's children are attached directly
      // under the row.
      inflate(getContext(), R.layout.item_city, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registers this object as the listener on its own notifier without leaving that notifier
    // installed globally.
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
    outItem =  hasViews.internalFindViewById(R.id.outItem);
    // outItem is both kept in a field for background colouring and used as the click target.
    if (outItem!= null) {
      outItem.setOnClickListener(new View.OnClickListener() {
  public void onClick(View view) {
        CityItem_.this.outItem();
      }
      });
    }
  }

}
