/*
 * Contract between the splash screen and its presenter. The view shows a stored picture or fresh
 * splash data and hears whether saving the picture worked. The presenter fetches the splash data,
 * caches the picture and copies it.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenter;

/**
 * 启动页契约
 */
public interface SplashConstract {

    interface View {
        /** 本地启动图路径，没有时为"" */
        void showLocalPic(String localpicUrl);

        void showSplash(SplashEntity splashEntity);

        void downloadSuccess();

        void downloadFailed();
    }

    interface Preserent extends BasePresenter<View> {
        void getLocalPic();

        void requestSplash();

        void cancleRequest();

        /** 把当前启动图保存到图片目录 */
        void downloadPic();
    }
}
