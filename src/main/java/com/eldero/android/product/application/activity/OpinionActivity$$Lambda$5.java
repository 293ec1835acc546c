package com.eldero.android.product.application.activity;

import android.view.View;

/**
 * Captures nothing, so one shared instance serves every caller and holds no activity reference.
 */
final class OpinionActivity$$Lambda$5 implements View.OnLongClickListener {
    private static final OpinionActivity$$Lambda$5 instance = new OpinionActivity$$Lambda$5();
    
    private OpinionActivity$$Lambda$5() {
    }
    
    public static View.OnLongClickListener lambdaFactory$() {
        return instance;
    }
    
    @Override
    public boolean onLongClick(View view) {
        return OpinionActivity._lambda$null$1(view);
    }
}
