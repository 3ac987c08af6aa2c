/*
 * Makes CommentItem rows ready to use. build constructs the view and calls onFinishInflate, which
 * inflates item_comment and notifies the instance's notifier. The notifier then calls
 * onViewChanged, which binds avatar, username, created_at and comment. The row has no click
 * handlers.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentItem_
  extends CommentItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Only the first onFinishInflate inflates, which prevents duplicate children.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public CommentItem_(Context context) {
    super(context);
    init_();
  }

  /**
   * The only path that yields bound views for code that creates rows itself.
   */
  public static CommentItem build(Context context) {
    CommentItem_ instance = new CommentItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_comment, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Hooks onViewChanged to this instance's notifier, then restores the global notifier.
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
   * Binding runs after inflation, so the ids must exist in item_comment or the fields stay null.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    avatar =  hasViews.internalFindViewById(R.id.avatar);
    username =  hasViews.internalFindViewById(R.id.username);
    created_at =  hasViews.internalFindViewById(R.id.created_at);
    comment =  hasViews.internalFindViewById(R.id.comment);
  }

}
