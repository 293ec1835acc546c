/*
 * Contract for the light-app screen: the presenter fetches city weather and column groups and
 * passes them to the View. requestCityInfo turns a city name into a code and then continues with
 * the weather request.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * 轻应用：天气和栏目分组
 */
public interface LightContract {

    interface View {
        void showWeatherInfo(WeatherEntity weatherEntity);

        void showColumnList(List<ColumnEntity.ResourceEntity> list);
    }

    /**
     * LightPresenter implements this interface under the name Presentr.
     */
    interface Presentr extends BasePresenter<View> {
        //获取城市天气
        void requestWeatherInfo(String citycode, String cityname);

        //本地栏目分组
        void getColInfo(String cateId);

        //网络栏目分组
        void requestColUrl(String cateId);

        //切换城市：查城市编码并获取天气
        void requestCityInfo(String city);
    }
}
