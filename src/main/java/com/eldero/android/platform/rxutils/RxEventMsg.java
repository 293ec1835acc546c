/*
 * Message carried by RxBus: a tag that subscribers filter on and an untyped payload.
 */
package com.eldero.android.platform.rxutils;

/**
 * RxBus上传递的消息：主题和内容
 */
public class RxEventMsg {
    public String tag;
    public Object content;

    public RxEventMsg(String tag, Object content) {
        this.tag = tag;
        this.content = content;
    }
}
