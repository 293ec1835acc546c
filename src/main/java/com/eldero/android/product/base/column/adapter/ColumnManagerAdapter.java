/*
 * Backs a column-management list: a "mine" list can enter edit mode, where rows past the fixed
 * leading block of BaseConfig.CANDELETECOLUMNNUM positions show a delete icon and can be dragged,
 * while a "more" list only reports clicks. The type passed to the constructor fixes the view type
 * for every row. onCreateViewHolder attaches touch, click and delete handlers at creation time,
 * using whichever listener and drag callback are already set. A drag starts in the touch listener
 * through OnStartDragListener and comes back through onItemMove, which reorders the shared list
 * and then tells the MoveListener.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragHelperCallback.OnItemMoveListener {

	/**
	 * The constructor replaces this with the caller's list, so add, delete, onItemMove and getList
	 * all work on that same list object.
	 */
	private List<ColumnEntity.ResourceEntity> list = new ArrayList<>();
	private boolean isEdit = false;
	/**
	 * Compared only against MINE_COLUMN, so any value other than 0 gives the "more" layout.
	 */
	private int mType;

	private final OnStartDragListener mDragStartListener;
	private final int MINE_COLUMN = 0;
	private final int MORE_COLUMN = 1;
	private MyRecyclerListener.ItemClickListener mOnItemClickListener;
	private MyRecyclerListener.MoveListener mMoveListener;
	private ItemDragHelperCallback mItemDragHelperCallback;

	public ColumnManagerAdapter(List<ColumnEntity.ResourceEntity> entityList, int type, OnStartDragListener dragListener) {
		this.list = entityList;
		this.mType = type;
		this.mDragStartListener = dragListener;
	}

	public void setOnItemClickListener(MyRecyclerListener.ItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
		mItemDragHelperCallback = itemDragHelperCallback;
	}

	public void setMoveListener(MyRecyclerListener.MoveListener moveListener) {
		this.mMoveListener = moveListener;
	}

	/**
	 * Rebinds every row, because onBindViewHolder decides delete-icon visibility from this flag.
	 */
	public void setEdit(boolean b) {
		isEdit = b;
		notifyDataSetChanged();
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void add(int i, ColumnEntity.ResourceEntity entity) {
		list.add(i, entity);
		notifyItemInserted(i);
	}

	public List<ColumnEntity.ResourceEntity> getList() {
		return list;
	}

	public void delete(int position) {
		list.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * Returns the same type for every position, since it depends only on mType and ignores the
	 * position.
	 */
	@Override
	public int getItemViewType(int position) {
		return mType == MINE_COLUMN ? MINE_COLUMN : MORE_COLUMN;
	}

	/**
	 * Handlers are attached here once per holder, so setOnItemClickListener and
	 * setItemDragHelperCallback only affect holders created after they are called.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		if (viewType == MINE_COLUMN) {
			final View mineView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_manager_mine_item, parent, false);
            final MineViewHolder mineHolder = new MineViewHolder(mineView);
			viewHolder = mineHolder;
			handleLongPress(mineHolder);
			handleMineOnClick(mineHolder);
			handleDeleteClick(mineHolder);
		} else if(viewType == MORE_COLUMN){
			final View moreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_manager_more_item, parent, false);
            final MoreViewHolder moreHolder = new MoreViewHolder(moreView);
			viewHolder = moreHolder;
			handleMoreOnClick(moreHolder);
		}
		return viewHolder;
	}

	private void handleLongPress(final MineViewHolder holder) {
		// 长按事件监听
		if (mItemDragHelperCallback != null) {
			holder.nameTv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 编辑状态下且为可删除的栏目时才允许拖动
					if (isEdit() && holder.getLayoutPosition() >= BaseConfig.CANDELETECOLUMNNUM) {
						// The callback's long-press drag is switched on or off on every touch, so
						// a row in the fixed block cannot be dragged by long press either.
						mItemDragHelperCallback.setLongPressEnabled(true);
						// 如果是按下事件
						if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
							// 开始拖动
							mDragStartListener.onStartDrag(holder);
						}
					} else {
						mItemDragHelperCallback.setLongPressEnabled(false);
					}
					// Returning false leaves the event unconsumed, so the click listener on the
					// same view still runs.
					return false;
				}
			});
		}
	}

	private void handleMineOnClick(final MineViewHolder holder) {
		// 设置item点击事件
		if (mOnItemClickListener != null) {
			holder.nameTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Name clicks are reported only outside edit mode; while editing, a row is for
					// dragging and deleting instead.
					if (!isEdit) {
						mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
					}
				}
			});
		}
	}

	private void handleDeleteClick(final MineViewHolder holder) {
		// 设置删除栏目的点击事件
		if (mOnItemClickListener != null) {
			holder.deleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete clicks go through the same ItemClickListener as name clicks, so the
					// receiver tells a delete from an open by the view it is passed.
					mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
				}
			});
		}
	}

	private void handleMoreOnClick(final MoreViewHolder holder) {
		// 设置item点击事件
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ColumnEntity.ResourceEntity entity = list.get(position);
		switch (holder.getItemViewType()) {
			case MINE_COLUMN:
				final MineViewHolder mineViewHolder = (MineViewHolder) holder;
				mineViewHolder.nameTv.setText(entity.getResourceName());
				// The delete icon shows only while editing and only for rows past the fixed block,
				// the same rule handleLongPress uses for dragging.
				if (isEdit && position >= BaseConfig.CANDELETECOLUMNNUM) {
					mineViewHolder.deleteIv.setVisibility(View.VISIBLE);
				} else {
					mineViewHolder.deleteIv.setVisibility(View.GONE);
				}
				break;

			case MORE_COLUMN:
				final MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
				moreViewHolder.nameTv.setText(entity.getResourceName());
				break;
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// A target inside the fixed block is refused with false, so the fixed columns never shift.
		if (toPosition < BaseConfig.CANDELETECOLUMNNUM) {
			return false;
		}
		// 然后通知Adapter
		notifyItemMoved(fromPosition, toPosition);
		final ColumnEntity.ResourceEntity entity = this.list.get(fromPosition);
		// Adjacent moves are a swap. Longer moves insert the entity at the target and then remove
		// the original. For 5→2, inserting at 2 pushes the original to index 6, which is then
		// removed. For 2→5, the entity is inserted at 6 and index 2 is removed, which leaves it at
		// 5. When from equals to, the list ends up unchanged.
		if (Math.abs(fromPosition - toPosition) == 1) {
			Collections.swap(this.list, fromPosition, toPosition);
		} else {
			if (fromPosition - toPosition > 0) {
				this.list.add(toPosition, entity);
				this.list.remove(fromPosition + 1);
			} else {
				this.list.add(toPosition + 1, entity);
				this.list.remove(fromPosition);
			}
		}
		// The listener is called after the list has already been reordered.
		if (mMoveListener != null) {
			mMoveListener.OnItemMovedListener(fromPosition, toPosition);
		}
		return true;
	}

	/**
	 * Holder for "mine" rows: the name text, which takes the touch and click handlers, and the
	 * delete icon.
	 */
	static class MineViewHolder extends RecyclerView.ViewHolder {

		private TextView nameTv;
		private ImageView deleteIv;

		MineViewHolder(View itemView) {
			super(itemView);
			nameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
			deleteIv = (ImageView) itemView.findViewById(R.id.item_delete_iv);
		}
	}

	static class MoreViewHolder extends RecyclerView.ViewHolder {

		private TextView nameTv;

		MoreViewHolder(View itemView) {
			super(itemView);
			nameTv = (TextView) itemView.findViewById(R.id.item_more_tv);
		}

	}

}
