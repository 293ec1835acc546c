/*
 * Shows a RecyclerView grid in which each cell holds the name of one ResourceEntity from the given
 * list. Each holder gets a click handler when it is created, and that handler reports the holder's
 * current position to the listener set through setOnItemClickListener. Binding a cell only sets
 * its name text.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * 栏目格子：每格显示一个栏目名称
 */
public class ColumnLevelAdapter extends RecyclerView.Adapter<ColumnLevelAdapter.LevelHolder> {

    /**
     * Held by reference, not copied; whoever changes it must call a notify method so the count and
     * cells follow.
     */
    private final List<ColumnEntity.ResourceEntity> list;
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    public ColumnLevelAdapter(List<ColumnEntity.ResourceEntity> list) {
        this.list = list;
    }

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public LevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_level_item, parent, false);
        final LevelHolder holder = new LevelHolder(view);
        // The listener field is read when the click happens, so a listener set after holders exist
        // still gets clicks, and while it is null clicks do nothing.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read at click time rather than captured, because a recycled
                // holder may by then show a different item.
                mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LevelHolder holder, int position) {
        holder.nameTv.setText(list.get(position).getResourceName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class LevelHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;

        LevelHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.item_level_tv);
        }
    }
}
