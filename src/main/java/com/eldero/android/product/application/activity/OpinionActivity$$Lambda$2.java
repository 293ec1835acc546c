package com.eldero.android.product.application.activity;

/**
 * Runnable that calls back into the activity; whoever posts it holds the activity until it runs.
 */
final class OpinionActivity$$Lambda$2 implements Runnable {
    
    private final OpinionActivity arg$1;
    
    private OpinionActivity$$Lambda$2(OpinionActivity activity) {
        this.arg$1 = activity;
    }
    
    private static Runnable get$Lambda(OpinionActivity activity) {
        return new OpinionActivity$$Lambda$2(activity);
    }
    
    public static Runnable lambdaFactory$(OpinionActivity activity) {
        return new OpinionActivity$$Lambda$2(activity);
    }
    
    @Override
    public void run() {
        this.arg$1._lambda$initView$2();
    }
}
