/*
 * Countdown stream: for seconds = 3 it emits 3, 2, 1, 0, the first at once and then one per
 * second, on the main thread; 0 emits just 0.
 */
package com.eldero.android.platform.rxutils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 倒计时：每秒发出剩余秒数，从seconds到0，在主线程接收
 */
public class RxCountDown {

    public static Observable<Integer> countDown(int seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(aLong -> seconds - aLong.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
