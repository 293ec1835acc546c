package com.eldero.android.product.base.singleinfo.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleContract;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticlePresenter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;

import org.xutils.view.annotation.ViewInject;

/**
 * 单条资讯栏目：取栏目下的资讯详情，再在WebView中显示其内容（链接处理见InfoWebViewClient）
 */
public class SingleInfoFragment extends BaseFragment<ArticleContract.Presenter> implements ArticleContract.View {

    /**
     * Bundle key for the column id, written by newInstance and read in initData.
     */
    private static final String RESOURCE_ID = "RESOURCE_ID";

    @ViewInject(R.id.singleinfo_webview)
    WebView webView;
    @ViewInject(R.id.singleinfo_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.singleinfo_nodata_tv)
    private TextView nodataTv;
    /**
     * Filled once in initView from the presenter's stored setting and sent to the page after every
     * load.
     */
    String font_size = "";

    /**
     * Create the fragment through this factory, because initData reads the column id from the
     * arguments bundle.
     */
    public static SingleInfoFragment newInstance(String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        SingleInfoFragment fragment = new SingleInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.singleinfo_fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Read before the client is attached, so the first onPageFinished already has the size.
        font_size = ArticlePresenter.getFontSize();
        // JavaScript must be on for the doZoom call made after each load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new InfoWebViewClient(this));
    }

    @Override
    protected void initData() {
        presenter.requestInfoDetail(getArguments().getString(RESOURCE_ID));
    }

    @Override
    public void setPresenter() {
        presenter = new ArticlePresenter();
    }

    @Override
    public void setInfoDetail(InfoEntity entity) {
        // The entry is not displayed itself; it goes back to the presenter, which builds the
        // article and returns it through showArticle.
        presenter.requestArticle(entity);
    }

    @Override
    public void showArticle(ArticleEntity entity, String contentStr) {
        progressBar.setVisibility(View.GONE);
        // The HTML string is loaded as UTF-8 text with empty base and history URLs.
        webView.loadDataWithBaseURL("", contentStr, "text/html", "utf-8", "");
    }

    @Override
    public void showNoDataView(String message) {
        progressBar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCollectBtn(boolean isCollection) {
    }

    @Override
    public void showCommentNum(String commentnum) {
    }

    /**
     * Static nested class with an explicit fragment reference, through which it reads the webView
     * and font_size fields and starts activities.
     */
    private static class InfoWebViewClient extends WebViewClient {
        final SingleInfoFragment fragment;

        InfoWebViewClient(SingleInfoFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Always returns true, so the WebView never navigates by itself; links ending in jpg or
         * png match no branch and are simply dropped.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("js://")) {
                Uri uri = Uri.parse(url);
                new WebViewInterfaceMethods(this.fragment.getActivity()).getUrl(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
            }else if(url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")){
                // Reached only for URLs ending in one of the listed suffixes; the checks are
                // case-sensitive, so "a.PDF" skips this prompt and is opened at once by the last
                // branch.
                new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.article_is_download).setPositiveButton(R.string.sure, (dialog, which) -> {
                    dialog.dismiss();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    this.fragment.startActivity(intent);
                }).setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss()).show();
            }else if(!url.endsWith("jpg") && !url.endsWith("png")){
                // Any other link is opened through an ACTION_VIEW intent; if no app can handle it,
                // the error is only printed.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    this.fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished load and passes the font size to the page's doZoom
            // function as a quoted string.
            this.fragment.webView.loadUrl("javascript:doZoom('" + this.fragment.font_size + "')");
        }
    }
}
