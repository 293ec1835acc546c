/*
 * Presenter contract for the unified login screen; UserLoginModel implements it.
 */
package com.eldero.android.product.base.user.mvp.contract;

import com.eldero.android.platform.base.BasePresenter;

/**
 * 统一登录的presenter
 */
public interface UserLoginPresenter extends BasePresenter<UserLoginView> {
    void login();
}
