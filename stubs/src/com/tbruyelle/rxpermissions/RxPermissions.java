package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

/**
 * Stand-in for RxPermissions (RxJava 1 line): answers from the permission state Android reports;
 * a person, run or test grants.
 */
public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Never shows Android's permission dialog, unlike RxPermissions, which asks for any permission
     * not yet granted before emitting; here an ungranted permission simply gives false.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> allGranted(permissions));
    }

    public <T> Observable.Transformer<T, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.map(t -> allGranted(permissions));
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
