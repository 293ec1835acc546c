/*
 * Contract for the favourites screen: queryList answers with showList for a non-empty list or with
 * showEmptyView.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

/**
 * 我的收藏
 */
public interface FavoriteConstract {

    interface View {
        void showList(List<InfoListEntity.InfoEntity> list);

        void showEmptyView();
    }

    interface Presenter extends BasePresenter<View> {
        /** 查询收藏列表 */
        void queryList();
    }
}
