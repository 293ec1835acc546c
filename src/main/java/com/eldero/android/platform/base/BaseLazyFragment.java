/*
 * Defers work until a fragment is shown to the user, driven by setUserVisibleHint as a pager calls
 * it. Visibility changes are ignored until the view exists. After that, the first visible change
 * calls onFirstUserVisible, later ones call onUserVisible, and hiding calls onUserInvisible.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 懒加载Fragment：第一次对用户可见时onFirstUserVisible，之后onUserVisible，隐藏时onUserInvisible
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;
    private boolean isPrepared;
    /**
     * Cleared once and never reset, so onFirstUserVisible runs at most once per fragment instance,
     * even if its view is recreated.
     */
    private boolean isFirstVisible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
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
        isPrepared = true;
        // The hint may have been set to true before the view existed, when it was ignored;
        // replaying it here fires onFirstUserVisible now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (!isVisibleToUser) {
            onUserInvisible();
        } else if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    public void onUserInvisible() {
    }

    public abstract void setPresenter();
}
