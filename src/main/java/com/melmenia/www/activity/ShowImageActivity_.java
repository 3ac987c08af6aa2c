/*
 * Binds the views of the image viewer. The constructor registers the instance on its own
 * view-change notifier, and build() inflates the layout and fires that notifier. onViewChanged
 * then finds the photo and delete views and routes tap, long press and delete clicks to the
 * parent's methods. build() calls onFinishInflate itself, so a view made in code gets its layout
 * without being inflated from XML.
 */
package com.melmenia.www.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.melmenia.www.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowImageActivity_ extends ShowImageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again after
     * build().
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShowImageActivity_(Context context) {
        super(context);
        init_();
    }

    public static ShowImageActivity build(Context context) {
        ShowImageActivity_ instance_ = new ShowImageActivity_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_show_image, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped in only for registration, so this view listens on
        // its own notifier, and the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        photoView = ((PhotoView) hasViews.internalFindViewById(R.id.photoView));
        outDel = ((LinearLayout) hasViews.internalFindViewById(R.id.outDel));
        // A layout lacking either id still binds without crashing, but those gestures then do
        // nothing.
        if (photoView!= null) {
            photoView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ShowImageActivity_.this.photoView();
                }

            }
            );
            photoView.setOnLongClickListener(new OnLongClickListener() {


                public boolean onLongClick(View view) {
                    ShowImageActivity_.this.longClickPhotoView();
                    // Returning true consumes the long press, so the tap handler, which dismisses
                    // the dialog, does not fire as well.
                    return true;
                }

            }
            );
        }
        if (outDel!= null) {
            outDel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ShowImageActivity_.this.outDel();
                }

            }
            );
        }
    }

}
