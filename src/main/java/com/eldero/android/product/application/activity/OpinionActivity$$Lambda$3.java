package com.eldero.android.product.application.activity;

import com.eldero.android.platform.widget.SingleLayoutListView;

/**
 * Load-more callback from the list view, passed straight to the activity so paging logic stays in
 * one place.
 */
final class OpinionActivity$$Lambda$3 implements SingleLayoutListView.OnLoadMoreListener {
    
    private final OpinionActivity arg$1;
    
    private OpinionActivity$$Lambda$3(OpinionActivity activity) {
        this.arg$1 = activity;
    }
    
    private static SingleLayoutListView.OnLoadMoreListener get$Lambda(OpinionActivity activity) {
        return new OpinionActivity$$Lambda$3(activity);
    }
    
    /**
     * Returns a fresh instance on every call; listener identity is not shared between
     * registrations.
     */
    public static SingleLayoutListView.OnLoadMoreListener lambdaFactory$(OpinionActivity activity) {
        return new OpinionActivity$$Lambda$3(activity);
    }
    
    @Override
    public void onLoadMore() {
        this.arg$1._lambda$initView$3();
    }
}
