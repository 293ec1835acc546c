/*
 * Contract between the comment screen and CommentPresenter. View receives the results of
 * refreshing, paging, liking and posting. The model reports to the presenter through the untyped
 * RequestDataCallback, and the presenter casts its data.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.BasePresenter;

import java.util.List;

/**
 * 评论列表
 */
public interface CommentConstract {

    interface View {
        void showRefreshList(List<CommentEntity.InfolistBean> list);

        void showMoreList(List<CommentEntity.InfolistBean> list);

        void showRefreshNoData(String msg);

        void showMoreNoData(String msg);

        /**
         * isRefresh is true when the new comment is shown at once and false when it awaits review.
         */
        void refreshComment(String msg, boolean isRefresh);

        void refreshParise(int position);

        void showFailedToast(String toastStr);
    }

    interface Presenter extends BasePresenter<View> {
        void requestRefreshList(String titleid, String resourceid, String ctype);

        void requestMoreList(String titleid, String resourceid, String commentid, String ctype);

        void requestParise(String titleId, String resourceid, int type, int position);

        void submitCommnet(String titleid, String resourceid, String content, String address, String ctype);
    }

    /**
     * 请求结果：评论列表为List<InfolistBean>，发表评论为autoaudit字符串
     */
    interface RequestDataCallback {
        void requestSuccessed(Object data);

        void requestFailed(String msg);
    }
}
