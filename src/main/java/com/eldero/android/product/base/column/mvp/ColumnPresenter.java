/*
 * Connects the column views to ColumnModel. Local reads go through the model's query methods, and
 * each model callback ends in one View call: a list, or showNodataView. Network requests never
 * pass their result to the view directly. On success they re-run the matching local query, so the
 * screen shows what the database then holds. attachView must be called before any other method,
 * because every callback uses view without a null check.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;

import java.util.List;

/**
 * 栏目presenter：先读本地缓存，网络数据更新缓存后再从本地读出
 */
public class ColumnPresenter implements ColumnContract.Presenter {

    private ColumnContract.View view;
    private final ColumnModel model = new ColumnModel();

    @Override
    public void attachView(ColumnContract.View view) {
        this.view = view;
    }

    @Override
    public void getAllcolInfo(String channelid, final String isShow) {
        model.queryAllcol(channelid, isShow, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ResourceEntity> list) {
                // "0" asks for hidden columns; any other value, including "" for no filter, goes
                // to showColumnList.
                if ("0".equals(isShow)) {
                    view.noShowColumnList(list);
                } else {
                    view.showColumnList(list);
                }
            }

            @Override
            public void onDataNotAvailable() {
                view.showNodataView();
            }
        });
    }

    @Override
    public void requestAllcolUrl(final String channelid, final String flag) {
        model.requestAllcol(channelid, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ResourceEntity> list) {
                // The returned list is not used; the flag argument becomes the isShow filter of
                // the re-query.
                getAllcolInfo(channelid, flag);
            }

            @Override
            public void requestFailed(String msg) {
                view.showNodataView();
            }
        });
    }

    @Override
    public void getColInfo(String cateId) {
        model.queryCates(cateId, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ResourceEntity> list) {
                view.showColumnList(list);
            }

            @Override
            public void onDataNotAvailable() {
                view.showNodataView();
            }
        });
    }

    @Override
    public void requestColUrl(final String cateId) {
        model.requestCates(cateId, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ResourceEntity> list) {
                // 返回的是全部下级栏目，只显示直接子栏目
                getColInfo(cateId);
            }

            @Override
            public void requestFailed(String msg) {
                view.showNodataView();
            }
        });
    }

    @Override
    public void updateIsShow(ResourceEntity resource, String channelid) {
        // Writes go straight to the model and give the view no answer.
        model.updateIsShow(resource, channelid);
    }

    @Override
    public void updateOrderId(List<ResourceEntity> list, String channelid) {
        model.updateOrderId(list, channelid);
    }
}
