/*
 * Receives push-service results and handles only the unregister result. It posts that result on
 * the RxBus "push" topic as a boolean, true when errorCode equals SUCCESS.
 */
package com.eldero.android.product.base.message.receiver;

import android.content.Context;

import com.eldero.android.platform.rxutils.RxBus;
import com.tencent.android.tpush.XGPushBaseReceiver;

/**
 * 推送服务的结果接收：注销推送的结果以"push"主题发出（true为已注销）
 */
public class PushReceiver extends XGPushBaseReceiver {

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        RxBus.getInstace().post("push", errorCode == XGPushBaseReceiver.SUCCESS);
    }
}
