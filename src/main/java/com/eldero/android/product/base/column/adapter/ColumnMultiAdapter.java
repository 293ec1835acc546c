/*
 * Shows column names in a single row layout and reports row clicks with the clicked position.
 * notifyChanged swaps in the caller's list, or an empty list for null, and redraws everything. The
 * click listener has to be set before rows are created, because it is attached only in
 * onCreateViewHolder.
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

import java.util.ArrayList;
import java.util.List;

public class ColumnMultiAdapter extends RecyclerView.Adapter {

	private List<ColumnEntity.ResourceEntity> list = new ArrayList<>();
	private MyRecyclerListener.ItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(MyRecyclerListener.ItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Stores the caller's list itself rather than a copy. A null argument becomes an empty list,
	 * so getItemCount and onBindViewHolder never see null.
	 */
	public void notifyChanged(List<ColumnEntity.ResourceEntity> entityList) {
		if (entityList == null) {
			list = new ArrayList<>();
		} else {
			list = entityList;
		}
		notifyDataSetChanged();
	}

	/**
	 * After notifyChanged the list is never null, so this returns the same value as getItemCount.
	 */
	public int getColumnCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View moreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_mulit_item, parent, false);
        final MulitHolder moreHolder = new MulitHolder(moreView);
		handleMoreOnClick(moreHolder);
		return moreHolder;
	}

	private void handleMoreOnClick(final MulitHolder holder) {
		// 设置item点击事件
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the row is clicked, so it reflects the row's
					// current place.
					mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ColumnEntity.ResourceEntity entity = list.get(position);
        // The cast always holds, because onCreateViewHolder only ever creates MulitHolder
        // instances.
        final MulitHolder moreViewHolder = (MulitHolder) holder;
		moreViewHolder.titleTv.setText(entity.getResourceName());
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class MulitHolder extends RecyclerView.ViewHolder {

		private TextView titleTv;

		MulitHolder(View itemView) {
			super(itemView);
			titleTv = (TextView) itemView.findViewById(R.id.item_mult_tv);
		}

	}
}
