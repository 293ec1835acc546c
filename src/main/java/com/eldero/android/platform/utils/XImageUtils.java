/*
 * Thin static wrappers over the xUtils image loader: bind a URL to an ImageView, optionally with a
 * callback for the loaded Drawable, and clear its memory cache.
 */
package com.eldero.android.platform.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 网络图片加载（xUtils图片模块）
 */
public class XImageUtils {

    public static void clearMemCache() {
        x.image().clearMemCache();
    }

    public static void loadNetImage(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    public static void loadNetImage(String url, ImageView imageView, Callback.CommonCallback<Drawable> callback) {
        x.image().bind(imageView, url, callback);
    }
}
