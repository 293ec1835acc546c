/*
 * Lets page links call native actions. getUrl opens the given url in WebviewActivity from the held
 * activity, passing on the title and header type with the third argument fixed at "0".
 */
package com.eldero.android.product.base.article;

import android.app.Activity;

import com.eldero.android.product.base.webview.activity.WebviewActivity;

/**
 * 网页中js://链接调用的本地方法
 */
public class WebViewInterfaceMethods {

    private final Activity activity;

    public WebViewInterfaceMethods(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在应用内浏览器打开链接
     *
     * @param url     链接
     * @param title   标题
     * @param topType 头部类型（"1"隐藏头部）
     */
    public void getUrl(String url, String title, String topType) {
        WebviewActivity.start(activity, url, title, "0", topType);
    }
}
