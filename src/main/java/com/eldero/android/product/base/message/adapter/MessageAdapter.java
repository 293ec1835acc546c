package com.eldero.android.product.base.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表：标题和推送时间
 */
public class MessageAdapter extends BaseAdapter {
    private final List<InfoEntity> list = new ArrayList<>();
    private final Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public List<InfoEntity> getList() {
        return list;
    }

    public void notifyRefresh(List<InfoEntity> data) {
        list.clear();
        notifyMore(data);
    }

    public void notifyMore(List<InfoEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InfoEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
        }
        InfoEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.message_item_title)).setText(entity.getInfotitle());
        ((TextView) convertView.findViewById(R.id.message_item_time)).setText(entity.getTime());
        return convertView;
    }
}
