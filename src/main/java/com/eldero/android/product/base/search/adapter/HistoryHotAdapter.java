/*
 * Binds a list of search words to TextView rows. The item layout is fixed at construction, so the
 * same binding serves the hot-word grid and the history list. notifyDataSetChanged(List) swaps in
 * the caller's list and redraws.
 */
package com.eldero.android.product.base.search.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 热门搜索词（网格）
 */
public class HistoryHotAdapter extends BaseAdapter {
    private List<HotsearchEntity> list;
    private Context context;
    private final int layoutId;

    /**
     * Uses the hot-word item layout.
     */
    public HistoryHotAdapter(List<HotsearchEntity> list, Context context, Handler handler) {
        this(list, context, R.layout.search_hot_item);
    }

    /** 搜索历史列表与热词只差条目布局 */
    HistoryHotAdapter(List<HotsearchEntity> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    public void notifyDataSetChanged(List<HotsearchEntity> list) {
        // Keeps the caller's list itself, not a copy, so later changes to it show on the next
        // redraw.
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
            // The layout's root must be a TextView, because the row view itself is cast and given
            // the word's name.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
