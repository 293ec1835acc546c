/*
 * In-app browser built on Cordova. start() packs the URL, title, back flag and header flag into
 * the Intent, and onCreate reads them back, loads the URL and sets up the header and status bar.
 * super.init() builds the web view through makeWebView and then calls createViews, which installs
 * PageClient. PageClient intercepts navigation to close the screen, hand URLs to other apps, or
 * ask before opening attachments. PageClient and the header buttons share load-failure state
 * through loadFailed and errorUrl, which decide whether the error layout shows and what refresh
 * loads.
 */
package com.eldero.android.product.base.webview.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.RomUtils;
import com.eldero.android.jssdklib.intent.FileDownloadListener;
import com.eldero.android.product.R;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 描述：app内部浏览
 */
public class WebviewActivity extends CordovaActivity {
    private SystemWebView webView;
    private TextView titleView;
    // 需要加载的url
    private String url = "";
    //加载的网页标题，此处用标题参数
    private String title = "";
    //是否返回
    private String goBackFlag = "";
    //是否隐藏头部状态
    private String topType = "";
    // 错误加载处理布局
    private RelativeLayout errorLayout;
    // 重新加载的url
    private String errorUrl;
    // 是否加载失败
    private boolean loadFailed = false;
    // 关闭页面按钮
    private RelativeLayout closeLayout;
    //状态栏占位视图
    private View statusBarView;

    /**
     * 启动浏览，加载一个链接
     *
     * @param context 上下文
     * @param url     URL地址
     * @param title   标题
     */
    public static void start(Activity context, String url, String title,String isgoback,String topType) {
        // Extra keys must match those read in initViews, including "TOP_TYOE" as spelled. An
        // isgoback of "1" makes the back button close the page, and a topType of "1" hides the
        // header.
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("ISGOBACK", isgoback);
        intent.putExtra("TOP_TYOE", topType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init() so the engine built there picks up the appended user agent.
        preferences.set("AppendUserAgent", "appshell_1.4.2");
        setContentView(R.layout.jssdk_webview);
        // init() creates webView through makeWebView, so it exists before initViews calls loadUrl.
        // initViews must in turn run before the status-bar code below, which uses statusBarView.
        super.init();
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With a transparent status bar, the placeholder view beneath it, sized in initViews,
            // shows the header color.
            BarUtils.setTransparentStatusBar(this);
            int color = ContextCompat.getColor(this, R.color.jssdk_layout_top);
            // 白色状态栏需要深色文字，无法设置时改用灰色
            if (color == Color.WHITE) {
                if (RomUtils.isMiui()) {
                    BarUtils.setMiuiStatusBarLightMode(this, true);
                } else if (RomUtils.isFlyme()) {
                    BarUtils.setFlymeStatusBarLightMode(this, true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BarUtils.setStatusBarLightMode(this, true);
                } else {
                    color = Color.LTGRAY;
                }
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(color);
            }
        } else {
            // Below KitKat the status bar is not made transparent, so the placeholder is hidden.
            if (statusBarView != null) {
                statusBarView.setVisibility(View.GONE);
            }
        }
    }

    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras come back null. The "1".equals checks below then treat the flag as
            // off, and a null title falls back to the page title in onPageFinished.
            url = intent.getStringExtra("URL");
            title = intent.getStringExtra("TITLE");
            goBackFlag = intent.getStringExtra("ISGOBACK");
            topType = intent.getStringExtra("TOP_TYOE");
        }
        this.loadUrl(url);
        errorLayout = (RelativeLayout) this.findViewById(R.id.error_rl);
        View errorView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorLayout, false);
        errorLayout.addView(errorView);
        //状态栏占位视图
        statusBarView = this.findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams statusBar = statusBarView.getLayoutParams();
        //获取状态栏高度
        statusBar.height = BarUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(statusBar);

        if ("1".equals(topType)) {
            this.findViewById(R.id.top_rl).setVisibility(View.GONE);
        }else {
            this.findViewById(R.id.top_rl).setVisibility(View.VISIBLE);
        }
        closeLayout = (RelativeLayout) this.findViewById(R.id.top_close_r1);
        titleView = (TextView) this.findViewById(R.id.webview_title);
        titleView.setText(title);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 刷新按钮
        this.findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first lets onPageFinished hide the error layout if this retry
                // succeeds. Once any load has failed, refresh goes to that failing URL rather than
                // reloading the current page.
                loadFailed = false;
                if (errorUrl != null && !"".equals(errorUrl)) {
                    webView.loadUrl(errorUrl);
                } else {
                    webView.reload();
                }
            }
        });

        // 后退按钮
        // 点击网页的返回键，回到上一个界面
        this.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A goBackFlag of "1" closes the screen at once. Otherwise back walks the web
                // history and closes only when no history is left.
                if ("1".equals(goBackFlag)) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
    }


    @Override
    protected void createViews() {
        appView.getView().requestFocusFromTouch();
        // PageClient replaces the engine's client, so the URL routing below applies to every
        // navigation in this screen.
        webView.setWebViewClient(new PageClient((SystemWebViewEngine)
                appView.getEngine()));
        // Downloads the page starts are handed to FileDownloadListener.
        webView.setDownloadListener(new FileDownloadListener(this));
    }

    @Override
    protected CordovaWebView makeWebView() {
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
        // Pinch zoom is on and the on-screen zoom buttons are hidden. A wide viewport plus
        // overview mode fits wide pages to the screen width.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        // The Cordova engine wraps the layout's own SystemWebView and uses the activity
        // preferences.
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences));
    }

    private class PageClient extends SystemWebViewClient {

        PageClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 如果页面加载失败，将错误提示布局显示
            if (loadFailed) {
                // loadFailed stays true until refresh clears it, so after any error every later
                // page finish keeps the error layout visible.
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.GONE);
            }
            if (view != null) {
                // Close is shown only when there is history, because the back button then moves
                // within the page history instead of leaving.
                if (view.canGoBack()) {
                    closeLayout.setVisibility(View.VISIBLE);
                } else {
                    closeLayout.setVisibility(View.GONE);
                }
                // When no title was passed, as with the login screen's links, the page's own title
                // is shown after each load.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(view.getTitle());
                }
            }
        }


        // 这个方法在Android M之前使用
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Saved so the refresh button can retry the exact URL that failed.
            errorUrl = failingUrl;
            loadFailed = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading this exact login page, in its http or https form, ends the screen instead;
            // returning true keeps the WebView from loading it.
            if ("http://login.example/jis/h5/jis/view/login.html".equals(url)
                    || "https://login.example/jis/h5/jis/view/login.html".equals(url)) {
              finish();
              return true;
            } else if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                    || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                new AlertDialog.Builder(WebviewActivity.this).setTitle("是否下载此附件？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).show();
                // The page does not load the attachment; only the dialog's "确定" opens it.
                return true;
            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                // These suffixes have no dot, so any URL ending in jpg or png, such as
                // ".../img.png", is swallowed and nothing loads.
                return true;
            } else if (url.endsWith("/back")) {
                // Example: a page link to ".../back" closes this screen.
                finish();
                return true;
            }
            // All other URLs get Cordova's default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }


}
