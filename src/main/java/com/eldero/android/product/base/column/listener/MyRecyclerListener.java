/*
 * Groups two RecyclerView callbacks: a click with the view and its position, and a move between
 * two positions.
 */
package com.eldero.android.product.base.column.listener;

import android.view.View;

/**
 * RecyclerView的条目点击和拖动回调
 */
public class MyRecyclerListener {

    public interface ItemClickListener {
        void OnItemClickListener(View view, int position);
    }

    public interface MoveListener {
        void OnItemMovedListener(int fromPosition, int toPosition);
    }
}
