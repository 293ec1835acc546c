/*
 * Lists the user's own subscriptions by name and shows a pin marker on pinned rows. notifyChanged
 * swaps in the caller's list by reference and redraws. getList returns that same list.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅，置顶的标出
 */
public class SubscribeMyListAdapter extends BaseAdapter {
    private Context context;
    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();

    public SubscribeMyListAdapter(Context context) {
        this.context = context;
    }

    public List<SubscribeEntity.ResourceBean> getList() {
        return list;
    }

    public void notifyChanged(List<SubscribeEntity.ResourceBean> list) {
        // The caller's list is kept itself, so later edits to it show on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_my_item, parent, false);
        }
        SubscribeEntity.ResourceBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.subscribe_my_name)).setText(bean.getResourcename());
        // Any topid other than zero counts as pinned; the marker is shown or hidden on every bind
        // because recycled rows may still show it from another row.
        convertView.findViewById(R.id.subscribe_my_top).setVisibility(bean.getTopid() != 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
