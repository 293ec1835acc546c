/*
 * Defines the article screen's MVP pair. Presenter calls fetch details, content and the comment
 * count, or change the stored collection state, and answer through the view methods.
 * showNoDataView carries any failure message.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;

/**
 * 文章详情
 */
public interface ArticleContract {

    interface View {
        void showArticle(ArticleEntity entity, String contentStr);

        void showCollectBtn(boolean isCollection);

        void showCommentNum(String commentnum);

        void showNoDataView(String message);

        void setInfoDetail(InfoEntity entity);
    }

    interface Presenter extends BasePresenter<View> {
        void requestInfoDetail(String resourceId);

        void queryIsCollection(String infoId);

        /**
         * type is passed through unchanged into the count URL.
         */
        void requestNum(String infoId, String resourceId, int type);

        void requestArticle(InfoEntity entity);

        void cancleCollection(String infoId);

        void collectInfo(InfoEntity entity);
    }
}
