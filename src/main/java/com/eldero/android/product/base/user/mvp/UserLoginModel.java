/*
 * Adapts UserLoginView to the shared static login request in UserPresenter.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.product.base.user.mvp.contract.UserLoginPresenter;
import com.eldero.android.product.base.user.mvp.contract.UserLoginView;

/**
 * 统一登录（UserJisLogin）：发与UserPresenter相同的登录请求，结果交给界面
 */
public class UserLoginModel implements UserLoginPresenter {
    private UserLoginView view;

    @Override
    public void attachView(UserLoginView view) {
        this.view = view;
    }

    @Override
    public void login() {
        // Always the phone type "1". Unlike requestLogin, it does not check the number format
        // first. On success the user is saved and doLogin is set.
        UserPresenter.login("1", view.getAccount(), view.getPassword(), view::loginSuccess, view::showFailed);
    }
}
