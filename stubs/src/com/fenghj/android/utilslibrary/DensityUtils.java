package com.fenghj.android.utilslibrary;

/**
 * Stand-in for the com.fenghj utility library (not on a registry): only the members this app calls,
 * doing the real work. Converts dp to pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        float density = UtilsInit.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
