package com.eldero.android.product.application.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Forwards toolbar menu clicks to the activity; the returned boolean tells the toolbar whether the
 * click was handled.
 */
final class OpinionActivity$$Lambda$1 implements Toolbar.OnMenuItemClickListener {
    
    private final OpinionActivity arg$1;
    
    private OpinionActivity$$Lambda$1(OpinionActivity activity) {
        this.arg$1 = activity;
    }
    
    private static Toolbar.OnMenuItemClickListener get$Lambda(OpinionActivity activity) {
        return new OpinionActivity$$Lambda$1(activity);
    }
    
    /**
     * Each call returns a new listener bound to the given activity, so the listener keeps that
     * activity reachable.
     */
    public static Toolbar.OnMenuItemClickListener lambdaFactory$(OpinionActivity activity) {
        return new OpinionActivity$$Lambda$1(activity);
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return this.arg$1._lambda$initView$0(item);
    }
}
