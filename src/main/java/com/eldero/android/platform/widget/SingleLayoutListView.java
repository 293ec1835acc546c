/*
 * ListView with a one-line header for pull-to-refresh and a one-line footer for load more. Pulling
 * more than PULL_DISTANCE from the top calls OnRefreshListener. Coming to rest with the last row
 * visible, or tapping the footer, calls OnLoadMoreListener. Each request stays blocked until the
 * caller reports onRefreshComplete or onLoadMoreComplete, and loading more is also blocked during
 * a refresh.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * 带下拉刷新（头部一行）和上拉加载更多（底部一行）的ListView
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {
    /** 下拉超过该距离松手即刷新 */
    private static final int PULL_DISTANCE = 80;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView headerTv;
    private final TextView footerTv;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean autoLoadMore;
    private boolean moveToFirstItemAfterRefresh;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadFailed;
    /**
     * Start Y of a gesture begun with the first row showing, or -1 otherwise; only a valid start
     * can pull.
     */
    private float downY = -1;

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerTv = (TextView) inflater.inflate(R.layout.listview_header, this, false);
        footerTv = (TextView) inflater.inflate(R.layout.listview_footer, this, false);
        // Header and footer are not selectable; the footer still reacts to taps through its click
        // listener.
        addHeaderView(headerTv, null, false);
        addFooterView(footerTv, null, false);
        headerTv.setVisibility(GONE);
        footerTv.setVisibility(GONE);
        footerTv.setOnClickListener(v -> loadMore());
        // The list listens to its own scroll state to detect reaching the end.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footerTv.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean move) {
        moveToFirstItemAfterRefresh = move;
    }

    /** 界面变化时是否自动刷新：此列表只在下拉时刷新 */
    public void setDoRefreshOnUIChanged(boolean doRefresh) {
    }

    /** 加载失败（或已无更多）后不再自动加载，点击底部可重试 */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        // This is the only place the footer gets the failed text; onLoadMoreComplete leaves that
        // text in place.
        footerTv.setText(loadFailed ? R.string.listview_load_failed : R.string.listview_load_more);
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerTv.setVisibility(GONE);
        if (moveToFirstItemAfterRefresh) {
            // Position 0 is the header row, so this scrolls the list back to the top.
            setSelection(0);
        }
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        if (!loadFailed) {
            footerTv.setText(R.string.listview_load_more);
        }
    }

    private void refresh() {
        // Repeated releases during a pending refresh do not call the listener again.
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        headerTv.setVisibility(VISIBLE);
        headerTv.setText(R.string.listview_refreshing);
        refreshListener.onRefresh();
    }

    private void loadMore() {
        // loadFailed is not checked, so a footer tap retries even after a failure or a short page.
        if (!canLoadMore || loadingMore || refreshing || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        footerTv.setText(R.string.listview_loading);
        loadMoreListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull counts only if the touch starts with position 0, the header row,
                    // visible.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && ev.getY() - downY > 0) {
                        headerTv.setVisibility(VISIBLE);
                        headerTv.setText(ev.getY() - downY > PULL_DISTANCE ? R.string.listview_release : R.string.listview_pull);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Starting at y 100, releasing at 190 (90 px) refreshes, while releasing at
                    // 150 just hides the header; the distance is in raw pixels.
                    if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
                        refresh();
                    } else {
                        headerTv.setVisibility(GONE);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        // Always passed on, so the list scrolls normally while being pulled.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this means the footer row is on screen when
        // scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadFailed
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
