package me.leolin.shortcutbadger;

import android.content.Context;

/**
 * Stand-in for ShortcutBadger: the host launcher shows no badge, so nothing is removed.
 */
public class ShortcutBadger {

    public static boolean removeCount(Context context) {
        return false;
    }
}
