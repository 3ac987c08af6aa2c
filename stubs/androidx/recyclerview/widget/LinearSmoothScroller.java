package androidx.recyclerview.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Stand-in for androidx LinearSmoothScroller: scrolls the RecyclerView at once by the distance
 * calculateDtToFit gives for the target row (by default just enough to show it whole).
 */
public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_ANY = 0;

    public LinearSmoothScroller(Context context) {
    }

    /** Milliseconds per pixel of the library's animation; the stand-in scrolls without one. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    /** How far the view must move to lie inside the box: the stand-in always snaps to any edge. */
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        if (boxStart - viewStart > 0) {
            return boxStart - viewStart;
        }
        return Math.min(0, boxEnd - viewEnd);
    }

    @Override
    void start(RecyclerView rv) {
        View row = rv.rowView(getTargetPosition());
        if (row == null) {
            return;
        }
        if (rv.getOrientation() == RecyclerView.HORIZONTAL) {
            int dt = calculateDtToFit(row.getLeft() - rv.getScrollX(), row.getRight() - rv.getScrollX(),
                    rv.getPaddingLeft(), rv.getWidth() - rv.getPaddingRight(), SNAP_TO_ANY);
            rv.scrollBy(-dt, 0);
        } else {
            int dt = calculateDtToFit(row.getTop() - rv.getScrollY(), row.getBottom() - rv.getScrollY(),
                    rv.getPaddingTop(), rv.getHeight() - rv.getPaddingBottom(), SNAP_TO_ANY);
            rv.scrollBy(0, -dt);
        }
    }
}
