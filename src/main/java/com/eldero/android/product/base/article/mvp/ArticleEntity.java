/*
 * Receives the article content response. The HttpResponse annotation makes xUtils parse the body
 * with GsonResponseParser into these fields, and ArticlePresenter turns them into an HTML page.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.platform.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 文章内容（infocontent.do）
 */
@HttpResponse(parser = GsonResponseParser.class)
public class ArticleEntity {
    private String title;
    private String time;
    private String source;
    private String content;
    private String downurl;//分享链接

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getSource() {
        return source;
    }

    public String getContent() {
        return content;
    }

    public String getDownUrl() {
        return downurl;
    }
}
