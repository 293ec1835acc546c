package com.eldero.android.product.application.activity;

import com.eldero.android.platform.widget.SingleLayoutListView;

/**
 * Pull-to-refresh callback from the list view, delegated to the activity, which owns the reload
 * behaviour.
 */
final class OpinionActivity$$Lambda$4 implements SingleLayoutListView.OnRefreshListener {
    
    private final OpinionActivity arg$1;
    
    private OpinionActivity$$Lambda$4(OpinionActivity activity) {
        this.arg$1 = activity;
    }
    
    private static SingleLayoutListView.OnRefreshListener get$Lambda(OpinionActivity activity) {
        return new OpinionActivity$$Lambda$4(activity);
    }
    
    /**
     * Returns a fresh instance on every call, each holding a strong reference to the activity.
     */
    public static SingleLayoutListView.OnRefreshListener lambdaFactory$(OpinionActivity activity) {
        return new OpinionActivity$$Lambda$4(activity);
    }
    
    @Override
    public void onRefresh() {
        this.arg$1._lambda$initView$4();
    }
}
