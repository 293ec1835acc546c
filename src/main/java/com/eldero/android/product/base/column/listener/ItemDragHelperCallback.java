/*
 * Gives ItemTouchHelper drag-only rules: swipe flags are zero, and long-press drag stays off until
 * setLongPressEnabled(true) is called. The allowed drag directions depend on the RecyclerView's
 * layout manager. Each move step goes to the OnItemMoveListener given at construction, which must
 * not be null.
 */
package com.eldero.android.product.base.column.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 栏目拖动排序：只拖动，不滑动删除；长按拖动由适配器按编辑状态开关
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    private final OnItemMoveListener mOnItemMoveListener;
    private boolean mIsLongPressEnabled;

    public ItemDragHelperCallback(OnItemMoveListener onItemMoveListener) {
        mOnItemMoveListener = onItemMoveListener;
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        mIsLongPressEnabled = longPressEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mIsLongPressEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // A grid lets a cell move to a neighbour on any side; any other layout manager, such as a
        // linear list, gets only up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The listener's return value is passed straight back; true tells ItemTouchHelper the item
        // now sits at the target's position.
        return mOnItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public interface OnItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }
}
