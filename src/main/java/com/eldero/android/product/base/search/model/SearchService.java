/*
 * Talks to the server for search. The constructor requests the hot words at once, and
 * requestInfoList fetches one page of results for a keyword within a resource. Both report through
 * the handler: hot words come as HOT_LIST with a list parsed by Gson, and results come as
 * INFO_LIST with a fresh ArrayList. A failed result request sends BaseConfig.REQUEST_FAIL. A
 * failed hot-word request sends no message at all.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 检索：热搜词（创建时请求，11111）和按关键词分页的资讯列表（INFO_LIST），失败时发REQUEST_FAIL
 */
public class SearchService {
    public static final int INFO_LIST = 111;
    public static final int HOT_LIST = 11111;
    private Handler handler;

    public SearchService(Context context, Handler handler) {
        this.handler = handler;
        requestHotWords();
    }

    private void requestHotWords() {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getHotsearch()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The body is parsed as a JSON array of search words, and the parsed list is
                // passed on as the message object.
                List<HotsearchEntity> hotlist = new Gson().fromJson(result, new TypeToken<List<HotsearchEntity>>() {
                }.getType());
                handler.obtainMessage(HOT_LIST, hotlist).sendToTarget();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The resource id and page go into the URL built by BaseRequestUrl. The keyword is added as a
     * query parameter, so the HTTP library handles its encoding.
     */
    public void requestInfoList(String keyword, String resourceid, int page) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getSearchInfoUrl(resourceid, page));
        params.addQueryStringParameter("keyword", keyword);
        x.http().get(params, new Callback.CommonCallback<InfoListEntity>() {
            @Override
            public void onSuccess(InfoListEntity result) {
                // A new list is sent every time and is left empty when the response has no
                // infolist, so the handler never gets null for INFO_LIST.
                ArrayList<InfoListEntity.InfoEntity> list = new ArrayList<>();
                if (result.getInfolist() != null) {
                    list.addAll(result.getInfolist());
                }
                handler.obtainMessage(INFO_LIST, list).sendToTarget();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only result requests report failure; any error the library passes to onError
                // becomes REQUEST_FAIL with no detail.
                handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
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
