package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush, not on a registry): the receiver an app
 * declares for the service's FEEDBACK broadcast, which carries the result of unregisterPush.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String OPERATION = "operation";
    static final String UNREGISTER = "unregister";
    static final String ERROR_CODE = "errorCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UNREGISTER.equals(intent.getStringExtra(OPERATION))) {
            onUnregisterResult(context, intent.getIntExtra(ERROR_CODE, -1));
        }
    }

    public abstract void onUnregisterResult(Context context, int errorCode);
}
