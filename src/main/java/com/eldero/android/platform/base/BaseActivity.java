/*
 * Base for screens built on a shared frame layout: the subclass layout is inflated into that
 * frame, xUtils fills the @ViewInject fields, and then the subclass hooks run in a fixed order:
 * setPresenter, attachView, initView, initData. Injected views and the presenter can therefore be
 * used inside initView and initData but not earlier.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Activity基类：标题栏、状态栏占位和内容布局，注入视图后依次setPresenter、initView、initData
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {
    protected P presenter;
    @ViewInject(R.id.mToolbar)
    protected Toolbar mToolbar;
    @ViewInject(R.id.topTitleTv)
    protected TextView topTitleTv;
    @ViewInject(R.id.mViewStatusBarPlace)
    protected View mViewStatusBarPlace;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // Subclass content goes into the base_content container before injection, so one inject
        // call resolves ids from both layouts.
        getLayoutInflater().inflate(getContentViewId(), (ViewGroup) findViewById(R.id.base_content));
        x.view().inject(this);
        mToolbar.setNavigationOnClickListener(v -> finish());
        // setPresenter must assign presenter for it to be attached; leaving it null skips
        // attachView without error.
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
        initData();
    }

    /**
     * 状态栏占位是否显示及其颜色，color为-1时保持原色
     */
    public void setStatusBar(boolean show, int color) {
        mViewStatusBarPlace.setVisibility(show ? View.VISIBLE : View.GONE);
        // -1 means keep the current background; any other int is applied as a color.
        if (color != -1) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void setPresenter();
}
