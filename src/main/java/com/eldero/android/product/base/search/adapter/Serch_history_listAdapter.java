/*
 * Reuses the search-word binding with the history row layout in place of the hot-word one; the
 * context and list go straight to the parent.
 */
package com.eldero.android.product.base.search.adapter;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.R;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 搜索历史（列表）
 */
public class Serch_history_listAdapter extends HistoryHotAdapter {

    public Serch_history_listAdapter(Context context, Handler handler, List<HotsearchEntity> list) {
        super(list, context, R.layout.search_history_item);
    }
}
