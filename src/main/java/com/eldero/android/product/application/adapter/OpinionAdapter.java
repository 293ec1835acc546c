/*
 * Backs a ListView of feedback items. The owner fills the single backing list with notifyRefresh
 * to replace its contents or notifyMore to append to them, and each of these triggers a redraw.
 * getView binds the content, the send time and, when present, a prefixed reply into recycled
 * opinion_item rows.
 */
package com.eldero.android.product.application.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.application.entity.OpinionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表：内容、时间，有回复时显示回复
 */
public class OpinionAdapter extends BaseAdapter {
    /**
     * Sole backing store. getList hands out this same instance, so edits made through it are not
     * drawn until one of the notify methods runs.
     */
    private final List<OpinionEntity> list = new ArrayList<>();
    private final Context context;

    public OpinionAdapter(Context context) {
        this.context = context;
    }

    public List<OpinionEntity> getList() {
        return list;
    }

    public void notifyRefresh(List<OpinionEntity> data) {
        list.clear();
        // Reuses the append path, so a refresh clears the list and then ends with exactly one
        // notifyDataSetChanged.
        notifyMore(data);
    }

    public void notifyMore(List<OpinionEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OpinionEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id can point to a different item after a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.opinion_item, parent, false);
        }
        OpinionEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.opinion_item_content)).setText(entity.getContent());
        ((TextView) convertView.findViewById(R.id.opinion_item_time)).setText(entity.getSendtime());
        TextView reply = (TextView) convertView.findViewById(R.id.opinion_item_reply);
        // Visibility is set on every bind because a recycled row may still carry the previous
        // item's state; a null or empty reply hides the row.
        reply.setVisibility(TextUtils.isEmpty(entity.getReply()) ? View.GONE : View.VISIBLE);
        reply.setText(context.getString(R.string.opinion_reply) + entity.getReply());
        return convertView;
    }
}
