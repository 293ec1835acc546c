/*
 * Shows the resources of a category, each with a subscribe button, and reports taps to a listener.
 * A button tap disables the button and asks the listener to subscribe (type 1) or unsubscribe
 * (type 2). On success the caller calls changeItem, which sets the stored flag and rebinds the
 * row. On failure it calls reserItem, which rebinds the row unchanged. Either rebind enables the
 * button again, so each row has at most one request waiting for the server's answer.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的订阅内容，按钮显示是否已订阅；点按钮后等服务器回复前不可再点
 */
public class SubscribeListAdapter extends RecyclerView.Adapter<SubscribeListAdapter.Holder> {
    /**
     * Replaced by reference in changeList; the positions passed to changeItem and reserItem index
     * into this list.
     */
    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();
    private ListItemListener listener;

    public interface ListItemListener {
        void OnItemClickListener(View view, int position);

        /** type 1 订阅，2 取消订阅 */
        void OnAddBtnClick(String resourceId, int type, int position);
    }

    public void setListener(ListItemListener listener) {
        this.listener = listener;
    }

    public void changeList(List<SubscribeEntity.ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //订阅(type 1)或取消订阅(type 2)成功
    public void changeItem(int position, int resourceType) {
        // Type 1 marks the row subscribed; any other value marks it not subscribed.
        list.get(position).setIsadd(resourceType == 1);
        notifyItemChanged(position);
    }

    //失败，恢复按钮
    public void reserItem(int position, int resourceType) {
        // Rebinding enables the button again and restores its label from the unchanged flag.
        notifyItemChanged(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SubscribeEntity.ResourceBean bean = list.get(position);
        holder.name.setText(bean.getResourcename());
        // Enabled on every bind, so a recycled holder does not keep the disabled button of another
        // row.
        holder.addBtn.setEnabled(true);
        holder.addBtn.setSelected(bean.isIsadd());
        holder.addBtn.setText(bean.isIsadd() ? R.string.subscribe_added : R.string.subscribe_add);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the holder's position at tap time, which stays right
                // after items shift, unlike the position captured at bind.
                listener.OnItemClickListener(v, holder.getAdapterPosition());
            }
        });
        holder.addBtn.setOnClickListener(v -> {
            // Disabled before the listener is called, so a second tap cannot send another request;
            // with no listener set, it stays disabled until the row is rebound.
            v.setEnabled(false);
            if (listener != null) {
                // The type is read from the bound bean's flag at tap time: subscribed rows send 2,
                // all others send 1.
                listener.OnAddBtnClick(bean.getResourceid(), bean.isIsadd() ? 2 : 1, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView addBtn;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.subscribe_item_name);
            addBtn = (TextView) itemView.findViewById(R.id.subscribe_item_add);
        }
    }
}
