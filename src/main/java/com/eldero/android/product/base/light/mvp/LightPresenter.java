/*
 * Feeds the light-app screen from three sources: weather JSON parsed with Gson, the area list used
 * to turn a city name into a code, and ColumnModel for column groups. requestColUrl refreshes the
 * groups from the network and then rereads them through getColInfo, and requestCityInfo ends in
 * requestWeatherInfo, so each view is fed from one entry point. attachView must run first because
 * it creates the ColumnModel. Errors, cancels and missing data are ignored, through
 * StringCallback's empty handlers and the empty model callbacks.
 */
package com.eldero.android.product.base.light.mvp;

import android.net.Uri;

import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * 轻应用：天气（weather_new.do）、城市编码（area_new.do）和栏目分组（ColumnModel）
 */
public class LightPresenter implements LightContract.Presentr {
    private LightContract.View mView;
    private ColumnModel columnModel;

    @Override
    public void attachView(LightContract.View view) {
        mView = view;
        // A new ColumnModel is created on each attach; getColInfo and requestColUrl both use it.
        columnModel = new ColumnModel();
    }

    @Override
    public void requestWeatherInfo(String citycode, String cityname) {
        //城市名是中文，编码后放入地址
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getWeatherInfoUrl(citycode, Uri.encode(cityname)));
        x.http().get(params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // The whole JSON body is mapped onto WeatherEntity by field name.
                mView.showWeatherInfo(new Gson().fromJson(result, WeatherEntity.class));
            }
        });
    }

    @Override
    public void getColInfo(String cateId) {
        columnModel.queryCates(cateId, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                mView.showColumnList(list);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void requestColUrl(String cateId) {
        columnModel.requestCates(cateId, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                //分组和子栏目已存入数据库，重新读取分组
                getColInfo(cateId);
            }

            @Override
            public void requestFailed(String msg) {

            }
        });
    }

    @Override
    public void requestCityInfo(String city) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getWeatherCityUrl());
        x.http().get(params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Takes the first area whose name starts with the given text, so a shortened
                    // city name still matches and later matches are ignored. If nothing matches,
                    // no weather request is made and the saved code is left as it was.
                    JSONArray areas = new JSONObject(result).getJSONArray("areas");
                    for (int i = 0; i < areas.length(); i++) {
                        JSONObject area = areas.getJSONObject(i);
                        if (area.getString("cityname").startsWith(city)) {
                            String citycode = area.getString("citycode");
                            // Saved under currentcitycode for later reads.
                            SPUtils.init().put("currentcitycode", citycode);
                            // The weather request gets the name the caller passed, not the area's
                            // full name.
                            requestWeatherInfo(citycode, city);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets each request override only onSuccess; error, cancel and finish do nothing.
     */
    private abstract static class StringCallback implements Callback.CommonCallback<String> {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }
}
