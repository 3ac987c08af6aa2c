package com.flyco.roundview;

import android.view.View;

/**
 * Stand-in for flyco's RoundViewDelegate: sets the background of the round view it belongs to.
 */
public class RoundViewDelegate {

    private final View view;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }
}
