/*
 * Presenter contract: receives its view once the base screen has set itself up.
 */
package com.eldero.android.platform.base;

/**
 * 所有presenter的基类：界面创建后由BaseActivity/BaseFragment把自己交给presenter
 */
public interface BasePresenter<V> {
    void attachView(V view);
}
