/*
 * Process-wide bus: post sends a tagged message, and toObservable yields only messages whose tag
 * equals the given one.
 */
package com.eldero.android.platform.rxutils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：按主题发送和订阅RxEventMsg
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized so that posts from several threads are delivered one at a time; as a
     * PublishSubject it only delivers events posted after subscription.
     */
    private final Subject<RxEventMsg, RxEventMsg> bus = new SerializedSubject<>(PublishSubject.<RxEventMsg>create());

    public static RxBus getInstace() {
        return INSTANCE;
    }

    public void post(String tag, Object content) {
        bus.onNext(new RxEventMsg(tag, content));
    }

    public Observable<RxEventMsg> toObservable(String tag) {
        return bus.filter(msg -> tag.equals(msg.tag));
    }
}
