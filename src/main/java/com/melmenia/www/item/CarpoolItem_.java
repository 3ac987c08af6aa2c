/*
 * Builds and wires the carpool list row: the static build creates the view, and onFinishInflate
 * inflates item_carpool into it once and then fires the private notifier. Because init_ registered
 * this object on that notifier, the notification runs onViewChanged, which binds the inherited
 * view fields and routes clicks to the superclass handlers. Callers must use build or let the
 * framework call onFinishInflate; the constructor alone leaves every field null.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarpoolItem_
  extends CarpoolItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against a second inflate, since onFinishInflate can be reached both from build and from
   * the framework.
   */
  private boolean alreadyInflated_ = false;
  /**
   * Per-instance notifier, so that only this row is told when its own views are ready.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public CarpoolItem_(Context context) {
    super(context);
    init_();
  }

  public static CarpoolItem build(Context context) {
    CarpoolItem_ instance = new CarpoolItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_carpool, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this instance's notifier as the current one just long enough to register, then puts
    // the previous notifier back so other views are not affected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Runs once, right after inflation. It looks up each child by id, and attaches a click listener
   * only when that view exists in the layout.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    title =  hasViews.internalFindViewById(R.id.title);
    avatar =  hasViews.internalFindViewById(R.id.avatar);
    created_at =  hasViews.internalFindViewById(R.id.created_at);
    username =  hasViews.internalFindViewById(R.id.username);
    mobile =  hasViews.internalFindViewById(R.id.mobile);
    description =  hasViews.internalFindViewById(R.id.description);
    items =  hasViews.internalFindViewById(R.id.items);
    imgLike =  hasViews.internalFindViewById(R.id.imgLike);
    comment_count =  hasViews.internalFindViewById(R.id.comment_count);
    commend_count =  hasViews.internalFindViewById(R.id.commend_count);
    begin_text =  hasViews.internalFindViewById(R.id.begin_text);
    end_text =  hasViews.internalFindViewById(R.id.end_text);
    new_phone =  hasViews.internalFindViewById(R.id.new_phone);
    new_phone_num =  hasViews.internalFindViewById(R.id.new_phone_num);
    outBlack =  hasViews.internalFindViewById(R.id.outBlack);
    // These three views are looked up only to hang click handlers on, so they are kept in locals
    // instead of fields.
    View _view_outShare = hasViews.internalFindViewById(R.id.outShare);
    View _view_outLike = hasViews.internalFindViewById(R.id.outLike);
    View _view_outItem = hasViews.internalFindViewById(R.id.outItem);
    if (_view_outShare!= null) {
      _view_outShare.setOnClickListener(new View.OnClickListener() {
  public void onClick(View view) {
        CarpoolItem_.this.outShare();
      }
      });
    }
    if (new_phone!= null) {
      new_phone.setOnClickListener(new View.OnClickListener() {
  public void onClick(View view) {
        CarpoolItem_.this.new_phone();
      }
      });
    }
    if (_view_outLike!= null) {
      _view_outLike.setOnClickListener(new View.OnClickListener() {
  public void onClick(View view) {
        CarpoolItem_.this.outLike();
      }
      });
    }
    if (outBlack!= null) {
      outBlack.setOnClickListener(new View.OnClickListener() {
  public void onClick(View view) {
        CarpoolItem_.this.outBlack();
      }
      });
    }
    if (_view_outItem!= null) {
      _view_outItem.setOnClickListener(new View.OnClickListener() {
  public void onClick(View view) {
        CarpoolItem_.this.outItem();
      }
      });
    }
  }

}
