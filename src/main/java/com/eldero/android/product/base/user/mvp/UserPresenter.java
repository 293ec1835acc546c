/*
 * Sends the user code, register, password-update and login requests through xUtils. params adds
 * the common body fields, and post sends them. On a "true" result post replaces the stored user
 * with the returned one, sets doLogin and calls success; otherwise it passes a message to failed.
 * Third-party login gets a user id through ShareSDK, moves to the main thread and then reuses
 * login.
 */
package com.eldero.android.product.base.user.mvp;

import android.os.Handler;
import android.os.Looper;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.StringUtils;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 用户登录、注册、修改密码和验证码请求。登录成功的用户存入数据库，并置doLogin
 */
public class UserPresenter implements UserConstract.Presenter {
    /** 有新的登录时为true，我的页面据此刷新用户信息后置回false */
    public static boolean doLogin;

    /**
     * Must be set by attachView first. Every callback uses it.
     */
    private UserConstract.View view;

    @Override
    public void attachView(UserConstract.View view) {
        this.view = view;
    }

    @Override
    public void requestPhoneCode() {
        // Only the phone code checks the number. The email code request sends the account as it
        // is.
        if (!StringUtils.isMobileExact(view.getAccount())) {
            view.showInputError();
            return;
        }
        requestCode(BaseRequestUrl.getInstance().getPhoneCode(view.getAccount()));
    }

    @Override
    public void requestEmailCode() {
        requestCode(BaseRequestUrl.getInstance().getMailCode(view.getAccount()));
    }

    private void requestCode(String url) {
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = json(result);
                // The result is compared with the string "true". A reply that is not JSON becomes
                // an empty object and takes the failure branch with the default text.
                if ("true".equals(json.optString("result"))) {
                    view.showCode("");
                } else {
                    view.showCode(json.optString("message", "验证码发送失败"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showCode("验证码发送失败");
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
    public void requestRegister(String type, boolean isRegister) {
        BaseRequestUrl request = BaseRequestUrl.getInstance();
        // The body fields are the same for both cases. Only the URL and the failure text differ.
        RequestParams params = params(isRegister ? request.getUserRegisterUrl() : request.getUserUpdateUrl());
        params.addBodyParameter("loginid", view.getAccount());
        params.addBodyParameter("password", view.getPassword());
        params.addBodyParameter("nickname", view.getNickname());
        params.addBodyParameter("code", view.getCode());
        params.addBodyParameter("type", type);
        post(params, isRegister ? "注册失败" : "修改密码失败", view::successed, view::failed);
    }

    @Override
    public void requestLogin(String type) {
        // 手机登录只接受准确的手机号
        if ("1".equals(type) && !StringUtils.isMobileExact(view.getAccount())) {
            view.showInputError();
            return;
        }
        login(type, view.getAccount(), view.getPassword(), view::successed, view::failed);
    }

    /**
     * 登录请求（UserLoginModel也用它），成功时存入用户并调用success，否则把原因交给failed
     */
    static void login(String type, String loginid, String password, Action0 success, Action1<String> failed) {
        // Static so UserLoginModel can use it without a view. Results reach the caller only
        // through the two callbacks.
        RequestParams params = params(BaseRequestUrl.getInstance().getUserLoginUrl());
        params.addBodyParameter("loginid", loginid);
        params.addBodyParameter("password", password);
        params.addBodyParameter("type", type);
        post(params, "登录失败", success, failed);
    }

    @Override
    public void authorPlatform(String platformName, String type) {
        // 第三方的回调不在主线程
        Handler handler = new Handler(Looper.getMainLooper());
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The platform's user id becomes the loginid, and the password is empty.
                String userId = platform.getDb().getUserId();
                handler.post(() -> login(type, userId, "", view::successed, view::failed));
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                handler.post(() -> view.failed("授权失败，无法登录"));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // An empty message lets UserSocialLogin skip the toast on cancel.
                handler.post(() -> view.failed(""));
            }
        });
        // The listener is set before this call so its callbacks reach this view.
        platform.showUser(null);
    }

    private static RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        // One timestamp feeds both uniquecode and tokenuuid, so the two always match.
        Date now = new Date();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("version", "2.0");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("uniquecode", now.getTime() + "");
        // tokenuuid is the md5 of the same millisecond time, a fixed string and the device UUID.
        params.addBodyParameter("tokenuuid", BaseRequestUrl.getInstance().md5(now.getTime() + "<token_salt>" + BaseConfig.UUID));
        return params;
    }

    private static JSONObject json(String result) {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            // Any parse failure gives an empty object, so callers see no "result" and fail without
            // crashing.
            return new JSONObject();
        }
    }

    /**
     * 回答 {"result":"true","userinfo":{...}} 时存入该用户，其余时候交出message
     */
    private static void post(RequestParams params, String error, Action0 success, Action1<String> failed) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = json(result);
                if (!"true".equals(json.optString("result"))) {
                    // Uses the caller's default text when the reply has no message.
                    failed.call(json.optString("message", error));
                    return;
                }
                try {
                    // getJSONObject throws when "userinfo" is missing. The catch below then
                    // reports the default failure.
                    UserInfoEntity user = new Gson().fromJson(json.getJSONObject("userinfo").toString(), UserInfoEntity.class);
                    DbManager db = x.getDb(MyApplication.daoConfig);
                    // Deletes every stored user before saving, so only one row remains.
                    db.delete(UserInfoEntity.class);
                    db.save(user);
                    // Set before success runs, so the screens opened after it see the new login.
                    doLogin = true;
                    success.call();
                } catch (Exception e) {
                    failed.call(error);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors always report the caller's default text.
                failed.call(error);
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
