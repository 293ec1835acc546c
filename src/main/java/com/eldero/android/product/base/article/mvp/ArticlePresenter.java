/*
 * Drives the article screen. xUtils network calls fetch the info detail, the article body and the
 * comment count, and each reports to the attached view from its callback. Collection state lives
 * in the local database as InfoEntity rows with collect set to 1. requestArticle wraps the body in
 * an HTML page; its text size comes from the saved font_pos setting and can later be changed
 * through the page's doZoom function. attachView must be called before any request, because the
 * callbacks use view directly.
 */
package com.eldero.android.product.base.article.mvp;

import android.text.TextUtils;

import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文章详情：资讯详情、文章内容、评论数（网络），收藏（数据库）
 */
public class ArticlePresenter implements ArticleContract.Presenter {

    private ArticleContract.View view;

    @Override
    public void attachView(ArticleContract.View view) {
        this.view = view;
    }

    /**
     * 设置里保存的正文字号（font_pos 0大 1中 2小）
     */
    public static String getFontSize() {
        // A missing key defaults to 1, and any value other than 0 or 2 falls through to medium.
        // For example, a stored 2 gives the small size and a stored 5 gives medium.
        switch (SPUtils.init().getInt("font_pos", 1)) {
            case 0:
                return BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
            case 2:
                return BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
            default:
                return BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
        }
    }

    private static String getString(int resId) {
        // Reads from the utility library's context rather than a view, so static helpers can build
        // messages.
        return UtilsInit.getContext().getString(resId);
    }

    @Override
    public void requestInfoDetail(String resourceId) {
        // The first argument is empty, so the detail is looked up by resource id alone.
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getInfoDetailUrl("", resourceId));
        x.http().get(params, new Callback.CommonCallback<InfoEntity>() {
            @Override
            public void onSuccess(InfoEntity result) {
                // A parsed entity without an infoId counts as no data, not as a network error.
                if (result != null && !TextUtils.isEmpty(result.getInfoId())) {
                    view.setInfoDetail(result);
                } else {
                    view.showNoDataView(getString(R.string.article_nodata));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showNoDataView(getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void queryIsCollection(String infoId) {
        boolean isCollection = false;
        try {
            // Collected means a row with this infoid and collect equal to 1. A database error
            // counts as not collected, and the button is still shown.
            isCollection = x.getDb(MyApplication.daoConfig).selector(InfoEntity.class).where("infoid", "=", infoId).and("collect", "=", 1).findFirst() != null;
        } catch (DbException e) {
            e.printStackTrace();
        }
        view.showCollectBtn(isCollection);
    }

    @Override
    public void requestNum(String infoId, String resourceId, int type) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getNumUrl(infoId, resourceId, type));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A response without num shows "0"; unparseable JSON is logged and the count
                    // is left unchanged.
                    view.showCommentNum(new JSONObject(result).optString("num", "0"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the view keeps whatever count it had.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void requestArticle(InfoEntity entity) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUrlContent(entity.getInfoId(), entity.getResourceId()));
        x.http().get(params, new Callback.CommonCallback<ArticleEntity>() {
            @Override
            public void onSuccess(ArticleEntity result) {
                // Empty content is treated as a missing article even when the request succeeded.
                if (result != null && !TextUtils.isEmpty(result.getContent())) {
                    view.showArticle(result, toHtml(result));
                } else {
                    view.showNoDataView(getString(R.string.article_nodata));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showNoDataView(getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 文章页面：标题、日期来源、正文（正文字号可由doZoom修改）
     */
    private static String toHtml(ArticleEntity entity) {
        // A null source is replaced by an empty string before it is encoded and joined to the
        // date.
        String source = entity.getSource() == null ? "" : entity.getSource();
        // Title and source are HTML-escaped, but content is inserted as markup. The content div
        // carries the id content so that doZoom can resize it later.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<script>function doZoom(size){document.getElementById('content').style.fontSize=size;}</script></head>"
                + "<body style=\"padding:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + " 0\">"
                + "<div style=\"font-size:" + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + "\">" + TextUtils.htmlEncode(entity.getTitle()) + "</div>"
                + "<div style=\"font-size:" + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color:#999999\">" + entity.getTime() + " " + TextUtils.htmlEncode(source) + "</div>"
                + "<div id=\"content\" style=\"font-size:" + getFontSize() + ";line-height:" + BaseConfig.GOL_TEXT_LINEHEIGHT + "\">"
                + entity.getContent() + "</div></body></html>";
    }

    @Override
    public void cancleCollection(String infoId) {
        try {
            // Deletes only the rows for this infoid that are marked collected.
            x.getDb(MyApplication.daoConfig).delete(InfoEntity.class, WhereBuilder.b("infoid", "=", infoId).and("collect", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void collectInfo(InfoEntity entity) {
        // The flag is set on the caller's object before saving, so that object stays marked
        // collected even if the save fails.
        entity.setCollect(1);
        try {
            x.getDb(MyApplication.daoConfig).save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
