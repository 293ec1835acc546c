package com.eldero.android.product.base.singleinfo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;

class SingleInfoFragment$1
  extends WebViewClient
{
  final SingleInfoFragment fragment;

  SingleInfoFragment$1(SingleInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if(url.startsWith("js://"))
    {
      Uri uri = Uri.parse(url);
      new WebViewInterfaceMethods(this.fragment.getActivity()).getUrl(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
    }else if((url.endsWith(".xls")) || (url.endsWith(".doc")) || (url.endsWith(".ppt")) || (url.endsWith(".pdf")) || (url.endsWith(".xlsx")) || (url.endsWith(".docx")) || (url.endsWith(".pptx")) || (url.endsWith(".rar")) || (url.endsWith(".zip"))){
      new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.article_is_download).setPositiveButton(R.string.sure, (dialog, which) -> {
        dialog.dismiss();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.fragment.startActivity(intent);
      }).setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss()).show();
    }else if((!url.endsWith("jpg")) && (!url.endsWith("png"))){
      Uri uri = Uri.parse(url);
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      try {
        this.fragment.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }
    return true;
  }

  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.fragment.webView.loadUrl("javascript:doZoom('" + this.fragment.font_size + "')");
  }
}
