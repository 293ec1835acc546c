/*
 * Reads favourites straight from the local database through xUtils, with no model class, and
 * passes them to the attached view.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 我的收藏：文章收藏按钮写入的行（collect为1），最新收藏的在前
 */
public class FavoritePresenter implements FavoriteConstract.Presenter {
    private FavoriteConstract.View view;

    @Override
    public void attachView(FavoriteConstract.View view) {
        this.view = view;
    }

    @Override
    public void queryList() {
        try {
            List<InfoListEntity.InfoEntity> list = x.getDb(MyApplication.daoConfig).selector(InfoListEntity.InfoEntity.class)
                    .where("collect", "=", 1).orderBy("id", true).findAll();
            // null and an empty result both mean no favourites.
            if (list != null && list.size() > 0) {
                view.showList(list);
            } else {
                view.showEmptyView();
            }
        } catch (DbException e) {
            // A database error is only printed, so the view gets neither showList nor
            // showEmptyView.
            e.printStackTrace();
        }
    }
}
