/*
 * Lists subscription categories as single TextView rows and marks one of them as selected.
 * notifyChanged swaps in the caller's list and the selection together, while notifyChangeItem
 * moves only the selection; both redraw. Marking uses setSelected, so the row's look comes from
 * its selector resources.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅分类列表，选中的分类标出
 */
public class SubscribeClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<SubscribeClassifyEntity.ClassesBean> classList = new ArrayList<>();
    /**
     * Position of the marked row, 0 until set, so the first row is marked by default; a position
     * outside the list marks nothing.
     */
    private int selected;

    public SubscribeClassifyAdapter(Context context) {
        this.context = context;
    }

    public List<SubscribeClassifyEntity.ClassesBean> getClassList() {
        return classList;
    }

    public void notifyChanged(List<SubscribeClassifyEntity.ClassesBean> list, int selected) {
        // Keeps the caller's list by reference, not a copy.
        classList = list;
        notifyChangeItem(selected);
    }

    public void notifyChangeItem(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item, parent, false);
        }
        // The layout's root must be a TextView, because the row view is cast directly.
        TextView name = (TextView) convertView;
        name.setText(classList.get(position).getClassname());
        // Set on every bind, both on and off, because a recycled row may still carry another row's
        // selected state.
        name.setSelected(position == selected);
        return convertView;
    }
}
