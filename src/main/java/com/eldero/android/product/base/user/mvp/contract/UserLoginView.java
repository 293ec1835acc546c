/*
 * Callbacks and input getters for the unified login screen; UserLoginModel reads the account and
 * password and reports through loginSuccess and showFailed.
 */
package com.eldero.android.product.base.user.mvp.contract;

/**
 * 统一登录的界面
 */
public interface UserLoginView {
    String getAccount();

    String getPassword();

    String getPhone();

    String getCode();

    void dismissProgress();

    void loginSuccess();

    void showMessage(String message);

    void showFailed(String message);
}
