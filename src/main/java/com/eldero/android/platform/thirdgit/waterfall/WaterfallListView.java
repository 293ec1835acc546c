/*
 * Two-column staggered list inside a ScrollView whose single child stacks a header text, a row of
 * two equal-width columns and a footer text. Every adapter change rebuilds both columns, putting
 * each item in whichever column is currently shorter. Pulling down at the top shows the header and
 * calls OnRefreshListener. Reaching the bottom or tapping the footer calls OnLoadMoreListener. The
 * refreshing and loadingMore flags block overlapping calls until the caller reports
 * onRefreshComplete or onLoadMoreComplete.
 */
package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列瀑布流：条目依次放入较矮的一列；下拉刷新、上拉加载更多的用法同SingleLayoutListView
 */
public class WaterfallListView extends ScrollView {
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
    private final LinearLayout leftColumn;
    private final LinearLayout rightColumn;
    /**
     * Views returned by the adapter, indexed by position and handed back as convertView on the
     * next rebuild; this list only grows.
     */
    private final List<View> itemViews = new ArrayList<>();
    private ListAdapter adapter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Set when the last page failed or was short; it blocks automatic loading but not a tap on the
     * footer.
     */
    private boolean loadFailed;
    /**
     * Y where the current gesture started at the top, or -1 when the gesture did not start at
     * scroll 0 and must not pull the header.
     */
    private float downY = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }
    };

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headerTv = (TextView) inflater.inflate(R.layout.listview_header, content, false);
        footerTv = (TextView) inflater.inflate(R.layout.listview_footer, content, false);
        LinearLayout columns = new LinearLayout(context);
        leftColumn = column(context, columns);
        rightColumn = column(context, columns);
        content.addView(headerTv);
        content.addView(columns);
        content.addView(footerTv);
        addView(content);
        headerTv.setVisibility(GONE);
        footerTv.setVisibility(GONE);
        footerTv.setOnClickListener(v -> loadMore());
    }

    private static LinearLayout column(Context context, LinearLayout parent) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 splits the row's width evenly between the two columns.
        parent.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        layoutItems();
    }

    /** 条目依次放入当前较矮的一列 */
    private void layoutItems() {
        // Columns are emptied first so that reused views have no parent when they are added again;
        // adding a view that still has a parent throws.
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
        int leftHeight = 0;
        int rightHeight = 0;
        // Before the first layout pass the column width is 0, so items are measured with no width
        // limit; later rebuilds measure at the real column width.
        int width = leftColumn.getWidth();
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Ties go left. With item heights 300, 200, 100, 50: item 0 goes left (300), item 1
            // right (200), item 2 right since 200 < 300 (300), and item 3 left on the tie.
            LinearLayout column = leftHeight <= rightHeight ? leftColumn : rightColumn;
            View view = adapter.getView(i, i < itemViews.size() ? itemViews.get(i) : null, column);
            if (i < itemViews.size()) {
                itemViews.set(i, view);
            } else {
                itemViews.add(view);
            }
            // Heights are measured before adding, since the column has not laid the view out yet
            // and getHeight would still be 0.
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            column.addView(view);
            if (column == leftColumn) {
                leftHeight += view.getMeasuredHeight();
            } else {
                rightHeight += view.getMeasuredHeight();
            }
        }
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

    /** 加载失败（或已无更多）后不再自动加载，点击底部可重试 */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        // This is the only place the footer gets the failed text; onLoadMoreComplete keeps it
        // while loadFailed is true.
        footerTv.setText(loadFailed ? R.string.listview_load_failed : R.string.listview_load_more);
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerTv.setVisibility(GONE);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        if (!loadFailed) {
            footerTv.setText(R.string.listview_load_more);
        }
    }

    private void refresh() {
        // Ignored while a refresh is pending, so repeated pulls call the listener only once until
        // onRefreshComplete.
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        headerTv.setVisibility(VISIBLE);
        headerTv.setText(R.string.listview_refreshing);
        refreshListener.onRefresh();
    }

    private void loadMore() {
        // Does not check loadFailed, so a footer tap still retries after a failure; automatic
        // calls check that flag themselves.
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
                    // Only a touch that starts with the view scrolled to the very top can start a
                    // pull.
                    downY = getScrollY() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && ev.getY() - downY > 0) {
                        headerTv.setVisibility(VISIBLE);
                        // The header reads pull until the finger is more than 80 px below the
                        // start point, then it reads release.
                        headerTv.setText(ev.getY() - downY > PULL_DISTANCE ? R.string.listview_release : R.string.listview_pull);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Starting at y 100, releasing at 190 (90 px) refreshes; releasing at 150 only
                    // hides the header again.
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
        // The event is always passed on, so normal scrolling still happens during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom is reached when scroll offset plus viewport height covers the child: child
        // 2000, viewport 800 and offset 1200 give 2000, which loads more.
        if (autoLoadMore && !loadFailed && t + getHeight() >= getChildAt(0).getHeight()) {
            loadMore();
        }
    }
}
