/*
 * Contract between the info list screen and its presenter. The presenter reads cached rows or
 * fetches pages from the network and pushes them to the View; isBanner decides whether they go to
 * the banner methods or the list methods. Local results can come first, refreshed results replace
 * them, and further pages are appended or reported as errors.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenter;

import java.util.List;

/**
 * 资讯列表
 */
public interface InfoListConstract {

    interface View {
        void showLocalList(List<InfoListEntity.InfoEntity> infoEntityList);

        void showRefreshList(List<InfoListEntity.InfoEntity> infoEntityList);

        void showLocalBanner(List<InfoListEntity.InfoEntity> bannerEntityList);

        void showBannerList(List<InfoListEntity.InfoEntity> bannerEntityList);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> infoEntityList);

        void showRefreshError();

        void showMoreError();

        /**
         * Receives the new-item count text after a list refresh.
         */
        void showTopMessage(String message);
    }

    interface Presenter extends BasePresenter<View> {
        /** 读取本地缓存的列表 */
        void queryInfoList(String resourceId, int count, boolean isBanner);

        /** 请求第一页，替换缓存 */
        void requestRefresh(String resourceId, int count, boolean isBanner);

        /** 以最后一条的topid、orderid、time请求下一页 */
        void requestMore(String resourceId, String topId, String orderId, String time, int flag, int count);
    }
}
