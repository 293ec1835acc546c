/*
 * Shows offline packages as list rows, each with a name and a state label. The adapter owns one
 * list for its whole life. notifyChanged refills that list from the caller's entries and redraws,
 * and getList returns the same live list. Each row's label comes from the two transient flags on
 * its entity, and the update flag wins over the download flag.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.entity.OfflineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线包列表：名称和下载状态
 */
public class OfflineListAdapter extends BaseAdapter {
    /**
     * Final and only refilled in place, so a reference taken from getList still points at the
     * current entries after later updates.
     */
    private final List<OfflineEntity> list = new ArrayList<>();
    private final Context context;

    public OfflineListAdapter(Context context) {
        this.context = context;
    }

    public List<OfflineEntity> getList() {
        return list;
    }

    public void notifyChanged(List<OfflineEntity> data) {
        // Clearing and then adding copies the entries, so later changes to the caller's list do
        // not reach the adapter until the next call.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OfflineEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item, parent, false);
        }
        // Label choice: with update true the row shows the update text even if download is also
        // true; download alone shows downloaded; with neither flag set it shows download.
        OfflineEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.offline_item_name)).setText(entity.getResourcename());
        ((TextView) convertView.findViewById(R.id.offline_item_state)).setText(
                entity.isUpdate() ? R.string.offline_update : entity.isDownload() ? R.string.offline_downloaded : R.string.offline_download);
        return convertView;
    }
}
