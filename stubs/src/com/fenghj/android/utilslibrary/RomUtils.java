package com.fenghj.android.utilslibrary;

import android.os.Build;

import java.util.Locale;

/**
 * Stand-in for the com.fenghj utility library (not on a registry): only the members this app calls,
 * doing the real work. Detects MIUI and Flyme ROMs from Build fields.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMiui() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("xiaomi");
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }
}
