package butterknife.internal;

import android.view.View;

/**
 * Stand-in for ButterKnife's DebouncingOnClickListener: runs doClick for a tap, and ignores any
 * further tap (on any such listener) until the main looper has handled what was posted before.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
