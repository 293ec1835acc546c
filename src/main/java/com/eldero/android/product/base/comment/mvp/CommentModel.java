/*
 * Runs the xUtils HTTP calls for listing and posting comments and turns each outcome into one
 * RequestDataCallback call. The list request is a GET whose URL carries all of its arguments, and
 * its parsed infolist is passed on unchanged. The post request sends a form body of fixed client
 * fields, a millisecond timestamp and an MD5 token built from that timestamp. The post counts as
 * successful only when the reply's "result" field is the string "true". Cancel and finish are
 * ignored, so a cancelled request calls neither callback method.
 */
package com.eldero.android.product.base.comment.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentModel {

    public void requestCommentList(String titleid, String resourceid, String commentid, String ctype,
                                   int type, final CommentConstract.RequestDataCallback callback) {
        String strUrl = BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, commentid, ctype,
                type);
        RequestParams params = new RequestParams(strUrl);
        x.http().get(params, new Callback.CommonCallback<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity result) {
                callback.requestSuccessed(result.getInfolist());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any list error maps to the localized data_error string; the exception itself is
                // dropped.
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void requestComment(String titleid, String resourceid, String content, String address, String lgname,
                               String ctype, final CommentConstract.RequestDataCallback callback) {
        String strUrl = BaseRequestUrl.getInstance().getCommentUrl();
        RequestParams params = new RequestParams(strUrl);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "2.0");
        params.addBodyParameter("titleid", titleid);
        params.addBodyParameter("resourceid", resourceid);
        params.addBodyParameter("context", content);
        params.addBodyParameter("address", address);
        params.addBodyParameter("lgname", lgname);
        params.addBodyParameter("ctype", ctype);
        // One Date feeds both uniquecode and tokenuuid, so the two values share the same
        // millisecond, for example "1000" and the MD5 of "1000" plus the fixed text and UUID.
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "318qwe" + BaseConfig.UUID));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString defaults to "", so a missing result field falls to the failure
                    // branch.
                    if ("true".equals(jsonObject.optString("result", ""))) {

                        // On success the autoaudit field, or "" if it is absent, is what the
                        // callback receives.
                        callback.requestSuccessed(jsonObject.optString("autoaudit", ""));

                    } else {
                        String errorMessage = jsonObject.optString("message", "");
                        if (errorMessage != null && !"".equals(errorMessage)) {
                            callback.requestFailed(errorMessage);
                        } else {
                            callback.requestFailed("评论失败");
                        }

                    }
                } catch (Exception e) {
                    // A body that is not JSON is a failed post.
                    e.printStackTrace();
                    // The try also wraps the callback calls, so an exception thrown by
                    // requestSuccessed also ends here and is followed by requestFailed.
                    callback.requestFailed("评论失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors report the same fixed failure text as a rejected post.
                callback.requestFailed("评论失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
