package com.fenghj.android.utilslibrary;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the com.fenghj utility library (not on a registry): only the members this app calls,
 * doing the real work. Builds paths under the app's cache directory (external, else internal).
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static String getCachePath(String dir) {
        Context context = UtilsInit.getContext();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return base.getAbsolutePath() + File.separator + (dir == null ? "" : dir);
    }

    public static File getCacheDirectory(String dir) {
        File file = new File(getCachePath(dir));
        file.mkdirs();
        return file;
    }
}
