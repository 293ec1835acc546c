/*
 * Loads the info list for one resourceId in two steps. queryInfoList shows rows cached in the
 * database. requestRefresh fetches the first page, counts the entries that were not cached,
 * replaces the cached rows and pushes the new list. requestMore only fetches and forwards the next
 * page and does not cache it. attachView must be called first, because every result goes to the
 * stored view. Database errors are printed and do not stop the view update.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 资讯列表：先显示数据库缓存，再请求infolist.do；刷新替换缓存，更多页以最后一条的topid、orderid、time请求
 */
public class InfoListPresenter implements InfoListConstract.Presenter {
    private InfoListConstract.View view;

    @Override
    public void attachView(InfoListConstract.View view) {
        this.view = view;
    }

    //缓存的列表（collect为0的行），按保存顺序
    private List<InfoListEntity.InfoEntity> queryCache(String resourceId, int count) throws DbException {
        List<InfoListEntity.InfoEntity> list = x.getDb(MyApplication.daoConfig).selector(InfoListEntity.InfoEntity.class)
                .where("resourceid", "=", resourceId).and("collect", "=", 0).orderBy("id").limit(count).findAll();
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void queryInfoList(String resourceId, int count, boolean isBanner) {
        try {
            List<InfoListEntity.InfoEntity> list = queryCache(resourceId, count);
            // Nothing is shown when the cache is empty, so the screen waits for the network
            // answer.
            if (list.size() > 0) {
                if (isBanner) {
                    view.showLocalBanner(list);
                } else {
                    view.showLocalList(list);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestRefresh(String resourceId, int count, boolean isBanner) {
        //flag 1：第一页；type 1：轮播图，0：列表
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceId, "", "", "", "1", isBanner ? 1 : 0, count);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<InfoListEntity>() {
            @Override
            public void onSuccess(InfoListEntity result) {
                List<InfoListEntity.InfoEntity> list = result.getInfolist() == null ? new ArrayList<>() : result.getInfolist();
                // Starts at the page size and drops by one for each id that is already cached. For
                // example, 10 received with 7 of them cached gives 3.
                int newCount = list.size();
                try {
                    //缓存里没有的才算新内容
                    Set<String> cachedIds = new HashSet<>();
                    // The cache is read before the delete below; otherwise every entry would count
                    // as new.
                    for (InfoListEntity.InfoEntity cached : queryCache(resourceId, count)) {
                        cachedIds.add(cached.getInfoId());
                    }
                    for (InfoListEntity.InfoEntity info : list) {
                        if (cachedIds.contains(info.getInfoId())) {
                            newCount--;
                        }
                    }
                    DbManager db = x.getDb(MyApplication.daoConfig);
                    // Removes only this resource's list-cache rows, so favourites (collect 1)
                    // stay. With the save that follows, the cache holds the last refreshed first
                    // page.
                    db.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("resourceid", "=", resourceId).and("collect", "=", 0));
                    // An empty response still clears the cache.
                    if (list.size() > 0) {
                        db.save(list);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The view gets the network list even if the database step failed. A banner
                // refresh shows no top message.
                if (isBanner) {
                    view.showBannerList(list);
                } else {
                    view.showRefreshList(list);
                    view.showTopMessage(newCount > 0 ? "为您更新了" + newCount + "条内容" : "暂无更新内容");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showRefreshError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void requestMore(String resourceId, String topId, String orderId, String time, int flag, int count) {
        // flag is passed through as given and type is fixed at 0, so further pages are always list
        // pages, never banners.
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceId, topId, orderId, time, String.valueOf(flag), 0, count);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<InfoListEntity>() {
            @Override
            public void onSuccess(InfoListEntity result) {
                // This page is not written to the cache; only the first page is kept.
                view.showMoreInfoList(result.getInfolist() == null ? new ArrayList<>() : result.getInfolist());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showMoreError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
