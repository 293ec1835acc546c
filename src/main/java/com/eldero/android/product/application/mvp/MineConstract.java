/*
 * Pairs the profile screen's view callbacks with its presenter actions. The presenter reads or
 * deletes the stored user and uploads an avatar, then pushes the user record or the new avatar URL
 * back to the view.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;

import java.io.File;

/**
 * 我的页面：登录用户信息、退出登录、上传头像
 */
public interface MineConstract {

    interface View {
        void setUserInfo(UserInfoEntity entity);

        void showAvatar(String headurl);
    }

    interface Presenter extends BasePresenter<View> {
        void queryUserInfo();

        void loginout(String type);

        void uploadHeadpic(String loginid, File file);
    }
}
