package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush, not on a registry). Registration is kept
 * locally (a device token in the app's preferences) and always succeeds. As with the service,
 * registerPush answers its callback on a worker thread, and unregisterPush answers with the FEEDBACK
 * broadcast to the app's XGPushBaseReceiver.
 */
public class XGPushManager {
    private static final String PREFS = "xg_push";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        new Thread(() -> {
            String token = sp.getString("token", UUID.randomUUID().toString().replace("-", ""));
            sp.edit().putString("token", token).apply();
            callback.onSuccess(token, 0);
        }).start();
    }

    public static void unregisterPush(Context context) {
        Context app = context.getApplicationContext();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("token").apply();
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.OPERATION, XGPushBaseReceiver.UNREGISTER)
                .putExtra(XGPushBaseReceiver.ERROR_CODE, XGPushBaseReceiver.SUCCESS);
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
    }
}
