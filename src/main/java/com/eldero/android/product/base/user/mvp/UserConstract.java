/*
 * Defines the contract between the user screens and UserPresenter. View supplies the form input
 * and receives each outcome, and Presenter starts the code, register, login and third-party
 * requests.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BasePresenter;

/**
 * 用户登录、注册、找回密码
 */
public interface UserConstract {

    interface View {
        /**
         * Read at request time, so the current field values are sent.
         */
        String getAccount();

        String getPassword();

        String getNickname();

        String getCode();

        /** 账号格式不对 */
        void showInputError();

        /** 验证码已发送时msg为空，否则是失败原因 */
        void showCode(String msg);

        /**
         * Called after the returned user has been saved.
         */
        void successed();

        /**
         * msg is the server message or a default failure text. It may be empty when a cancel is
         * reported.
         */
        void failed(String msg);
    }

    /**
     * attachView must come before any request, because every result goes to the attached View.
     */
    interface Presenter extends BasePresenter<View> {
        /** 手机验证码 */
        void requestPhoneCode();

        /** 邮箱验证码 */
        void requestEmailCode();

        /** type "0" 邮箱，"1" 手机；isRegister 为false时修改密码 */
        void requestRegister(String type, boolean isRegister);

        /** type "0" 邮箱，"1" 手机 */
        void requestLogin(String type);

        /** 第三方登录，type "2" QQ，"3" 新浪微博，"5" 微信 */
        void authorPlatform(String platformName, String type);
    }
}
