/*
 * Callback that receives the row holder whose drag should begin.
 */
package com.eldero.android.product.base.column.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 开始拖动条目
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
