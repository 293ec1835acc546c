/*
 * Fragment counterpart of BaseActivity. onCreateView inflates the subclass layout and injects its
 * views. onViewCreated then runs setPresenter, attachView when a presenter was set, initView and
 * initData, in that order.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

import org.xutils.x;

/**
 * Fragment基类：加载布局并注入视图，然后setPresenter、initView、initData
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment {
    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        // Injection works on the inflated root, because the fragment's view is not attached yet;
        // the fields are ready by onViewCreated.
        x.view().inject(this, view);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void setPresenter();
}
