/*
 * Routes a tapped list item. Infotype "2" opens its url in WebviewActivity under the item title;
 * every other type goes to ArticleActivity along with the from tag.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Context;

import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.base.webview.activity.WebviewActivity;

/**
 * 按资讯类型打开资讯：2外链在应用内浏览器打开，其他（含6视频）打开文章详情
 */
public class ListIntentMethod {

    public static void intentActivity(Context context, InfoEntity entity, String from) {
        if ("2".equals(entity.getInfotype())) {
            // The last argument is the header type; here it is fixed at "0", while
            // WebViewInterfaceMethods lets the page choose it.
            WebviewActivity.start((Activity) context, entity.getUrl(), entity.getInfotitle(), "0", "0");
        } else {
            ArticleActivity.intent(context, entity, from);
        }
    }
}
