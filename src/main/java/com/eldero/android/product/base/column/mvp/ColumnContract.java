/*
 * Links the column screens to ColumnPresenter. The presenter answers View with one of the list
 * methods or with showNodataView. The model reports local queries through GetDataCallback and
 * network requests through RequestDataCallback.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;

import java.util.List;

/**
 * 栏目契约：栏目页面、栏目管理、分类列表和栏目格子共用
 */
public interface ColumnContract {

    interface View {
        /** 显示的栏目（isShow为"1"或不区分时） */
        void showColumnList(List<ResourceEntity> resourceList);

        /** 未显示的栏目（isShow为"0"） */
        void noShowColumnList(List<ResourceEntity> resourceHiddenList);

        /**
         * ColumnPresenter calls this when a local query finds nothing or a request fails.
         */
        void showNodataView();
    }

    interface Presenter extends BasePresenter<View> {
        /** 查询本地频道栏目，isShow为""时不区分是否显示 */
        void getAllcolInfo(String channelid, String isShow);

        /** 请求频道栏目，成功后按isShow重新查询本地 */
        void requestAllcolUrl(String channelid, String flag);

        /** 查询本地子栏目 */
        void getColInfo(String cateId);

        /** 请求子栏目 */
        void requestColUrl(String cateId);

        /**
         * Both update methods pass straight through to the model and give the view no callback.
         */
        void updateIsShow(ResourceEntity resource, String channelid);

        void updateOrderId(List<ResourceEntity> list, String channelid);
    }

    /** 本地数据回调 */
    interface GetDataCallback {
        void onDataLoaded(List<ResourceEntity> list);

        void onDataNotAvailable();
    }

    /** 网络数据回调 */
    interface RequestDataCallback {
        void requestSuccessed(List<ResourceEntity> list);

        void requestFailed(String msg);
    }
}
