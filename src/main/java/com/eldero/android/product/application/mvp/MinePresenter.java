/*
 * Serves the profile screen from the local xUtils database and one network call. queryUserInfo
 * reads the first stored user, and loginout deletes the stored users of a given type.
 * uploadHeadpic posts a multipart form; a successful response both updates the stored headurl for
 * that login id and refreshes the view. attachView must run before any call that reaches the view,
 * because view is used without a null check.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Date;

/**
 * 我的页面：用户信息取自数据库（登录时保存），头像上传到uploadheadpic.do
 */
public class MinePresenter implements MineConstract.Presenter {
    private MineConstract.View view;

    @Override
    public void attachView(MineConstract.View view) {
        this.view = view;
    }

    @Override
    public void queryUserInfo() {
        try {
            // findFirst gives null when no user is stored, and the view is then left as it was.
            UserInfoEntity entity = x.getDb(MyApplication.daoConfig).findFirst(UserInfoEntity.class);
            if (entity != null) {
                view.setUserInfo(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginout(String type) {
        try {
            // Removes every stored user row whose type column equals the argument.
            x.getDb(MyApplication.daoConfig).delete(UserInfoEntity.class, WhereBuilder.b("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadHeadpic(String loginid, File file) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().uploadHeadpic());
        params.setMultipart(true);
        Date now = new Date();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("version", "2.0");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("loginid", loginid);
        // One Date supplies both values: the millisecond time is sent as uniquecode and is also
        // hashed into tokenuuid. For example, a time of 1000 gives uniquecode "1000" and an MD5 of
        // "1000" joined with the fixed string and the UUID.
        params.addBodyParameter("uniquecode", now.getTime() + "");
        params.addBodyParameter("tokenuuid", BaseRequestUrl.getInstance().md5(now.getTime() + "<token_salt>" + BaseConfig.UUID));
        params.addBodyParameter("headpic", file, "image/jpeg");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Success requires the result field to be the string "true". Any other value
                    // shows the server message, or a default failure toast when there is none.
                    if ("true".equals(json.optString("result"))) {
                        String headurl = json.optString("headurl");
                        // The local record is updated before the view, so a later queryUserInfo
                        // returns the new URL. A DbException here falls into the catch and shows
                        // the failure toast even though the upload itself succeeded.
                        x.getDb(MyApplication.daoConfig).update(UserInfoEntity.class, WhereBuilder.b("loginid", "=", loginid), new KeyValue("headurl", headurl));
                        view.showAvatar(headurl);
                    } else {
                        ToastUtils.showShort(json.optString("message", "头像上传失败"));
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("头像上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("头像上传失败");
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
