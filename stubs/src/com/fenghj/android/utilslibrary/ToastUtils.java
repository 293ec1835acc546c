package com.fenghj.android.utilslibrary;

import android.widget.Toast;

/**
 * Stand-in for the com.fenghj utility library (not on a registry): only the members this app calls,
 * doing the real work. Shows short toasts.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(int resId) {
        Toast.makeText(UtilsInit.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(CharSequence text) {
        Toast.makeText(UtilsInit.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
