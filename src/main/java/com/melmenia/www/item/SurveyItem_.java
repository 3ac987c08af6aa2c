/*
 * Makes SurveyItem usable. build creates the instance and calls onFinishInflate, which inflates
 * item_survey into it once and triggers onViewChanged. That callback binds name, answered_count,
 * image and createdAt and routes outItem clicks to outItem. init_, run from the constructor, must
 * register the instance before that first notification, or the fields stay null.
 */
package com.melmenia.www.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveyItem_
    extends SurveyItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Turned on by the first onFinishInflate; later calls skip inflation and only call the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SurveyItem_(Context context) {
        super(context);
        init_();
    }

    public static SurveyItem build(Context context) {
        SurveyItem_ instance = new SurveyItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_survey, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs whether or not inflation happened on this call, so the superclass hook is never
        // skipped.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        answered_count = ((TextView) hasViews.internalFindViewById(R.id.answered_count));
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        // The layout id created_at fills the field createdAt, which initView uses for the date.
        createdAt = ((TextView) hasViews.internalFindViewById(R.id.created_at));
        View view_outItem = hasViews.internalFindViewById(R.id.outItem);
        // If item_survey has no outItem view, the row gets no click handler.
        if (view_outItem!= null) {
            view_outItem.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    outItem();
                }

            }
            );
        }
    }

}
