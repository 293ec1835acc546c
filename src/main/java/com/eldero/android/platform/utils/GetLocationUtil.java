/*
 * Bridges the location SDK's callback to a caller-supplied Handler, so the result is handled on
 * that Handler's thread. This class only registers the listener; starting or stopping mLocClient
 * is left to whoever holds it.
 */
package com.eldero.android.platform.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.fenghj.android.utilslibrary.UtilsInit;

/**
 * 定位工具：定位到城市时发送 what=456（Bundle "city"），没有定位结果时发送 what=123
 */
public class GetLocationUtil {
    public LocationClient mLocClient;
    private Handler mHandler;

    public GetLocationUtil(Handler handler) {
        mHandler = handler;
        mLocClient = new LocationClient(UtilsInit.getContext());
        mLocClient.registerLocationListener(location -> {
            Message msg = Message.obtain();
            // A null location and one without a city are treated alike and produce the no-result
            // message.
            if (location != null && !TextUtils.isEmpty(location.getCity())) {
                Bundle bundle = new Bundle();
                bundle.putString("city", location.getCity());
                msg.what = 456;
                msg.setData(bundle);
            } else {
                msg.what = 123;
            }
            mHandler.sendMessage(msg);
        });
    }
}
