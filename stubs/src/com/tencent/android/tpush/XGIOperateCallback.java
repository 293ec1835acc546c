package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush, not on a registry): the callback of an
 * operation such as registerPush; data is the device token on success.
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
