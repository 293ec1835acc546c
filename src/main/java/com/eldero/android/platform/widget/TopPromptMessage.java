/*
 * Centered text banner whose background, text color, optional side icons and text are all set in
 * one showview call.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表顶部的提示条（如刷新后更新了几条内容）
 */
public class TopPromptMessage extends TextView {

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param bgColorRes   背景颜色
     * @param leftIconRes  文字左侧图标，0为无
     * @param msg          提示文字
     * @param textColorRes 文字颜色
     * @param rightIconRes 文字右侧图标，0为无
     */
    public void showview(int bgColorRes, int leftIconRes, String msg, int textColorRes, int rightIconRes) {
        // bgColorRes and textColorRes must be color resource ids, since they are resolved through
        // getResources.
        setBackgroundColor(getResources().getColor(bgColorRes));
        setTextColor(getResources().getColor(textColorRes));
        // Top and bottom drawables are always cleared.
        setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, rightIconRes, 0);
        setText(msg);
    }
}
