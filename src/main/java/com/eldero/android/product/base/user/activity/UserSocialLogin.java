/*
 * Login screen with three third-party buttons. Each handler calls authorPlatform with a platform
 * name and a type code, and UserPresenter then logs in with that platform's user id. The form
 * getters return null and the input callbacks do nothing, because the authorPlatform path never
 * reads them. A successful login closes the screen.
 */
package com.eldero.android.product.base.user.activity;

import android.content.pm.PackageManager;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.fenghj.android.utilslibrary.ToastUtils;

/**
 * 第三方登录：新浪微博、QQ、微信（按钮在user_social_login，UserGroupLogin也用）
 */
public class UserSocialLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @Override
    protected int getContentViewId() {
        return R.layout.user_social_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    /**
     * The public (View) signature matches a layout onClick handler. Type "3" is the code for this
     * platform.
     */
    public void sinaClick(View view) {
        presenter.authorPlatform(SinaWeibo.NAME, "3");
    }

    public void qqClick(View view) {
        // Type "2" is the code for this platform.
        presenter.authorPlatform(QQ.NAME, "2");
    }

    public void wechatClick(View view) {
        try {
            // getPackageInfo throws NameNotFoundException when this package is not installed.
            // Authorization then never starts, and a toast is shown instead.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
            presenter.authorPlatform(Wechat.NAME, "5");
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showShort(R.string.userlogin_install_noapp);
        }
    }

    @Override
    public String getAccount() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getNickname() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void showInputError() {
    }

    @Override
    public void showCode(String msg) {
    }

    @Override
    public void successed() {
        // The user is already saved and doLogin is set by UserPresenter before this runs.
        finish();
    }

    @Override
    public void failed(String msg) {
        // authorPlatform reports a cancel with an empty message, and this check keeps that silent.
        if (msg != null && !"".equals(msg))
            ToastUtils.showShort(msg);
    }
}
