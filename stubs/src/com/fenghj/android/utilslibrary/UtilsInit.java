package com.fenghj.android.utilslibrary;

import android.content.Context;

/**
 * Stand-in for the com.fenghj utility library (not on a registry): only the members this app calls,
 * doing the real work. Holds the application context the other utils use.
 */
public final class UtilsInit {

    private static Context sContext;

    private UtilsInit() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
