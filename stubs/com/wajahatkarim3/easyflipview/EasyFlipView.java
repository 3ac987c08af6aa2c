package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for EasyFlipView: holds exactly two children, the back side first and the front side
 * second. The front shows at start; flipTheView shows the other side (no animation).
 */
public class EasyFlipView extends FrameLayout {

    private boolean frontSide = true;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new IllegalStateException("EasyFlipView must have exactly 2 children");
        }
        showSide();
    }

    public void flipTheView() {
        frontSide = !frontSide;
        showSide();
    }

    public boolean isFrontSide() {
        return frontSide;
    }

    private void showSide() {
        getChildAt(0).setVisibility(frontSide ? GONE : VISIBLE);
        getChildAt(1).setVisibility(frontSide ? VISIBLE : GONE);
    }
}
