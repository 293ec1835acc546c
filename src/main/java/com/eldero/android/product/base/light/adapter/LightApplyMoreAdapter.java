/*
 * Grid adapter that shows one cell per resource entry, with the entry's name as its only content.
 * It uses the given list directly and has no method to replace it.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * 轻应用分组的宫格：每个子栏目一格
 */
public class LightApplyMoreAdapter extends BaseAdapter {
    private List<ColumnEntity.ResourceEntity> list;
    private Activity activity;

    public LightApplyMoreAdapter(List<ColumnEntity.ResourceEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
            // Cells are recycled, and only the name text is set again on each bind.
            convertView = activity.getLayoutInflater().inflate(R.layout.light_apply_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.apply_name);
        name.setText(list.get(position).getResourceName());
        return convertView;
    }
}
