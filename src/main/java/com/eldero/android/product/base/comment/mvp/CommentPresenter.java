/*
 * Runs the comment screen's requests. Lists and posting go through CommentModel, which reports
 * back through RequestDataCallback. Liking is sent here directly as an xUtils GET, and its JSON
 * reply is read in place. Every outcome ends in one View call, except a like reply that cannot be
 * parsed. The poster's name comes from the first user row stored locally, and attachView must come
 * first because the callbacks use view unchecked.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.UtilsInit;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * 评论：列表（刷新type 1，加载更多type 2，从最后一条评论id往后）、点赞、发表
 */
public class CommentPresenter implements CommentConstract.Presenter {

    private CommentConstract.View view;
    private final CommentModel model = new CommentModel();

    @Override
    public void attachView(CommentConstract.View view) {
        this.view = view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void requestRefreshList(String titleid, String resourceid, String ctype) {
        // Refresh sends type 1 with an empty comment id, so no starting comment is given.
        model.requestCommentList(titleid, resourceid, "", ctype, 1, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(Object data) {
                // Only null counts as no data here; an empty list still goes to showRefreshList.
                if (data != null) {
                    view.showRefreshList((List<CommentEntity.InfolistBean>) data);
                } else {
                    view.showRefreshNoData("");
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showRefreshNoData(msg);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void requestMoreList(String titleid, String resourceid, String commentid, String ctype) {
        model.requestCommentList(titleid, resourceid, commentid, ctype, 2, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(Object data) {
                List<CommentEntity.InfolistBean> list = (List<CommentEntity.InfolistBean>) data;
                // Unlike refresh, null and an empty page both end in showMoreNoData with an empty
                // message.
                if (list != null && list.size() > 0) {
                    view.showMoreList(list);
                } else {
                    view.showMoreNoData("");
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showMoreNoData(msg);
            }
        });
    }

    @Override
    public void requestParise(String titleId, String resourceid, int type, int position) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getPraiseUrl(titleId, resourceid, type));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives "" for a missing key, so a reply without "result" counts as
                    // a failure and shows its "message", which may also be empty.
                    if ("true".equals(jsonObject.optString("result"))) {
                        view.refreshParise(position);
                    } else {
                        view.showFailedToast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON is only printed; the view gets neither a
                    // refresh nor a toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show one fixed resource string rather than the exception's text.
                view.showFailedToast(UtilsInit.getContext().getString(R.string.data_error));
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
    public void submitCommnet(String titleid, String resourceid, String content, String address, String ctype) {
        model.requestComment(titleid, resourceid, content, address, loginName(), ctype, new CommentConstract.RequestDataCallback() {
            // The model passes the autoaudit string as data; any value other than "1", null
            // included, takes the awaiting-review branch.
            @Override
            public void requestSuccessed(Object data) {
                //autoaudit为1时评论直接显示，否则等待审核
                if ("1".equals(data)) {
                    view.refreshComment(UtilsInit.getContext().getString(R.string.comment_success), true);
                } else {
                    view.refreshComment(UtilsInit.getContext().getString(R.string.comment_success_audit), false);
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showFailedToast(msg);
            }
        });
    }

    /** 评论人：已登录用户的名字，未登录时为空 */
    private static String loginName() {
        try {
            // findFirst returns the first stored user or null, so a missing user and a database
            // error both give an empty name.
            UserInfoEntity user = x.getDb(MyApplication.daoConfig).findFirst(UserInfoEntity.class);
            return user == null ? "" : user.getName();
        } catch (DbException e) {
            return "";
        }
    }
}
