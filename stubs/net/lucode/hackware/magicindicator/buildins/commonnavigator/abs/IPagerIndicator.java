package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Stand-in for MagicIndicator's IPagerIndicator: a view drawn behind the titles that marks the
 * selected title.
 */
public interface IPagerIndicator {
    void onTitleSelected(View title);
}
