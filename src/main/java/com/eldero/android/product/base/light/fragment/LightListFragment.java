/*
 * Shows a weather header and a list of column groups for one category. Setup reads the category id
 * from the arguments and the saved city name and code from preferences, then initData asks the
 * presenter for weather and column data, which come back through showWeatherInfo and
 * showColumnList. Tapping the city row requests weather and, when location is enabled and
 * permission is granted, starts a location client whose result reaches a static Handler that holds
 * the fragment weakly. If the located city's first two characters differ from the shown city, a
 * dialog offers to switch; otherwise the stored city is used. cityname and citycode are shared
 * state read by every weather request and changed by the dialog and the handler.
 */
package com.eldero.android.product.base.light.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.light.mvp.LightContract;
import com.eldero.android.product.base.light.mvp.LightPresenter;
import com.eldero.android.product.base.light.mvp.WeatherEntity;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.CityChangeDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LightListFragment extends BaseFragment<LightContract.Presentr> implements LightContract.View {
    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;
    @ViewInject(R.id.weather_temp_r1)
    private RelativeLayout weather_temp_r1;
    @ViewInject(R.id.weather_airquality_r1)
    private RelativeLayout weather_airquality_r1;
    @ViewInject(R.id.weather_temp_txt)
    private TextView weather_temp_txt;
    @ViewInject(R.id.temperature_txt)
    private TextView temperature_txt;
    @ViewInject(R.id.airquality_txt)
    private TextView airquality_txt;
    @ViewInject(R.id.weather_temp_img)
    private ImageView weather_temp_img;
    @ViewInject(R.id.airquality_level)
    private TextView airquality_level;
    @ViewInject(R.id.city_txt)
    private TextView city_txt;
    @ViewInject(R.id.weather_city_r1)
    private LinearLayout weather_city_r1;
    @ViewInject(R.id.weather_air)
    private LinearLayout weather_air;

    private AddView myaddView;
    /**
     * City name currently shown; the handler compares it with the located city and the switch
     * dialog replaces it.
     */
    public String cityname;
    /**
     * onChangeClick does not set this itself, so locationOnClick and the handler reload it from
     * preferences before requesting weather.
     */
    private String citycode;
    public static final String CATE_ID = "CATE_ID";
    private String cateId;
    private GetLocationUtil mGetLocationUtil;
    private MyHandle mHandle;
    private RxPermissions mRxPermissions;

    /**
     * The category id goes into the arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static LightListFragment newInstance(String cateId) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        LightListFragment fragment = new LightListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps a late location result from reaching the handler after
        // the fragment is destroyed.
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        // Stops the location client if one was ever started, so no further results are posted.
        if (mGetLocationUtil != null) {
            mGetLocationUtil.mLocClient.stop();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.light_list_fragment;
    }

    @Override
    protected void initView() {
        mHandle = new MyHandle(this);
        mRxPermissions = new RxPermissions(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields an empty id; with no arguments at all cateId stays null.
            cateId = bundle.getString(CATE_ID, "");
        }
        // BaseConfig supplies the city name and code when nothing has been saved yet.
        cityname = SPUtils.init().getString("currentcityname", BaseConfig.CITYNAME);
        citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
        city_txt.setText(cityname);
        // A single AddView builds every group row in showColumnList.
        myaddView = new AddView(getActivity());
        weather_city_r1.setOnClickListener(v -> {
            locationOnClick();
        });
        weather_air.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.start(getActivity(), "http://portal.example/webapp/html5/weather/index.html", "天气预报", "0", "0");
            }
        });
    }

    public void locationOnClick() {
        // Re-read so the request uses the most recently saved code.
        citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
        // Weather for the current city is requested at once, so the header refreshes even if
        // permission is refused or location fails.
        presenter.requestWeatherInfo(citycode, cityname);
        if (BaseConfig.OPEN_LOCATION) {
            // bindToLifecycle ties the permission subscription to the fragment's lifecycle, so the
            // callback is not run after it ends.
            mRxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .compose(bindToLifecycle())
                    .subscribe(granted -> {
                        if (granted) {
                            location();
                        } else {
                            ToastUtils.showShort("您没有授权，请在设置中打开授权");
                        }
                    });
        } else {
            presenter.requestWeatherInfo(citycode, cityname);
        }

    }

    @Override
    protected void initData() {
        // Weather uses the saved city; both column calls use cateId, which is empty or null when
        // no id was passed.
        presenter.requestWeatherInfo(citycode, cityname);
        presenter.getColInfo(cateId);
        presenter.requestColUrl(cateId);
    }

    private void location() {
        // Any earlier client is stopped before a new one is created, so repeated taps leave only
        // one client running.
        if (mGetLocationUtil != null) {
            mGetLocationUtil.mLocClient.stop();
        }
        mGetLocationUtil = new GetLocationUtil(mHandle);
        mGetLocationUtil.mLocClient.start();
    }

    /**
     * Maps a weather icon file name to an image level from 1 to 13, e.g. "yin.png" sets level 3.
     * Unknown names and null match no branch and leave the current level unchanged.
     */
    public static void setWeatherPic(ImageView imageView, String picurl) {
        if ("qing.png".equals(picurl))
            imageView.setImageLevel(1);
        else if ("duoyun.png".equals(picurl))
            imageView.setImageLevel(2);
        else if ("yin.png".equals(picurl))
            imageView.setImageLevel(3);
        else if ("xiaoyu.png".equals(picurl))
            imageView.setImageLevel(4);
        else if ("zhongyu.png".equals(picurl))
            imageView.setImageLevel(5);
        else if ("zhenyu.png".equals(picurl))
            imageView.setImageLevel(6);
        else if ("leizhenyu.png".equals(picurl))
            imageView.setImageLevel(7);
        else if ("dayu.png".equals(picurl))
            imageView.setImageLevel(8);
        else if ("baoyu.png".equals(picurl))
            imageView.setImageLevel(9);
        else if ("yujiaxue.png".equals(picurl))
            imageView.setImageLevel(10);
        else if ("xiaoxue.png".equals(picurl))
            imageView.setImageLevel(11);
        else if ("zhongxue.png".equals(picurl))
            imageView.setImageLevel(12);
        else if ("daxue.png".equals(picurl))
            imageView.setImageLevel(13);
    }

    @Override
    public void showWeatherInfo(WeatherEntity weatherEntity) {
        city_txt.setText(weatherEntity.getCity());
        weather_temp_txt.setText(weatherEntity.getWeather());
        // A null or empty icon name leaves the previous icon in place.
        if (weatherEntity.getDaypicurl() != null && !"".equals(weatherEntity.getDaypicurl())) {
            setWeatherPic(weather_temp_img, weatherEntity.getDaypicurl());
        }
        temperature_txt.setText(weatherEntity.getTemperature());
        airquality_txt.setText(weatherEntity.getPM());
        // The advice label is only made visible here and never hidden, so it keeps showing after
        // later updates that carry no advice.
        if (!StringUtils.isEmpty(weatherEntity.getAdvice())) {
            airquality_level.setVisibility(View.VISIBLE);
            airquality_level.setText(weatherEntity.getAdvice());
        }
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        add_grad_view.removeAllViews();
        if (list != null && list.size() > 0) {
            for (ColumnEntity.ResourceEntity columnEntity : list) {
                // Set before each row is built because LifeAddGradView reads this static flag: one
                // group gives true and its title is hidden, three groups give false.
                AddView.ISONECLASSIFYCOLUMN = list.size() <= 1;
                add_grad_view.addView(myaddView.LifeAddGradView(columnEntity));
            }
        }
    }

    @Override
    public void setPresenter() {
        // Called by the base fragment to supply the presenter that the request methods use.
        presenter = new LightPresenter();
    }

    public void showCityChangeDialog(String city) {
        CityChangeDialog cityChangeDialog = new CityChangeDialog(getActivity(), city);
        cityChangeDialog.setListener(new CityChangeDialog.OnClickListener() {
            @Override
            public void onChangeClick() {
                // Accepting stores only the name; requestCityInfo is then asked for the city's
                // details by that name.
                cityname = city;
                SPUtils.init().put("currentcityname", city);
                presenter.requestCityInfo(city);
            }

            @Override
            public void onCancleClick() {
                // Declining keeps the old city and refreshes its weather.
                presenter.requestWeatherInfo(citycode, cityname);
            }
        });
        cityChangeDialog.show();
    }

    /**
     * Being static and holding only a weak reference, the handler does not keep the fragment alive
     * while a location message is pending.
     */
    private static class MyHandle extends Handler {
        private WeakReference<LightListFragment> mFragment;

        private MyHandle(LightListFragment lightListFragment) {
            this.mFragment = new WeakReference<>(lightListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The client is stopped on any message, so each tap gives a single location result.
            if (mFragment.get().mGetLocationUtil.mLocClient != null && mFragment.get().mGetLocationUtil.mLocClient.isStarted()) {
                mFragment.get().mGetLocationUtil.mLocClient.stop();
            }
            switch (msg.what) {
                case 456://成功获取到地址
                    // A missing city key gives an empty string, which the check below ignores
                    // without requesting weather.
                    String localCityname = msg.getData().getString("city", "");
                    // Only the first two characters of the located name are compared with and
                    // offered as the city name; a four-character name is matched by its first two.
                    if (!StringUtils.isEmpty(localCityname) && localCityname.length() >= 2) {
                        if (!mFragment.get().cityname.equals(localCityname.substring(0, 2))) {// 当前城市与城市列表上头显示的城市不符,提示框弹出切换
                            mFragment.get().showCityChangeDialog(localCityname.substring(0, 2));
                        } else {
                            // Same city: reload the saved code and refresh weather without asking.
                            mFragment.get().citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
                            mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode, mFragment.get().cityname);
                        }
                    }
                    break;
                case 123:// 没获取到定位 固定城市
                    mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode, mFragment.get().cityname);
                    break;
                default:
                    break;
            }
        }
    }


}
