package com.fenghj.android.utilslibrary;

import android.os.SystemClock;

/**
 * Stand-in for the com.fenghj utility library (not on a registry): only the members this app calls,
 * doing the real work. Tells whether a click follows the previous one within 500 ms.
 */
public final class DoubleClickUtils {

    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    private DoubleClickUtils() {
    }

    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = lastClickTime != 0 && now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        return doubleClick;
    }
}
