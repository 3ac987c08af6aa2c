package com.melmenia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that scrolls itself a little every few milliseconds once start() is called, and starts
 * again from the first row after the last one has gone by. A touch pauses it until the finger
 * lifts; stop() ends it.
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 16;
    private static final int STEP = 2;

    /** The ticker is posted. */
    private boolean running;
    /** start() was called and stop() was not: a touch only pauses. */
    private boolean canRun;

    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                scrollStep();
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void scrollStep() {
        if (getChildCount() == 0) {
            return;
        }
        boolean vertical = ((LinearLayoutManager) getLayoutManager()).getOrientation() == VERTICAL;
        if (!(vertical ? canScrollVertically(1) : canScrollHorizontally(1))) {
            scrollToPosition(0);
        } else if (vertical) {
            scrollBy(0, STEP);
        } else {
            scrollBy(STEP, 0);
        }
    }

    public void start() {
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        canRun = false;
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch only pauses: canRun stays as start() or stop() left it.
                running = false;
                removeCallbacks(autoPollTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (canRun) {
                    start();
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
