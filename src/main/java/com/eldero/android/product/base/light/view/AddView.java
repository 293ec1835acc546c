/*
 * Builds one view per column group: it inflates a title and a grid, fills the grid with the child
 * columns whose parent id equals the group's resource id, and opens each tapped item according to
 * its light-app type. The static ISONECLASSIFYCOLUMN flag, set by the caller before each call,
 * decides whether the title is hidden.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddView {
    private Activity activity;
    /**
     * Overwritten on every call, so it holds only the most recent lookup.
     */
    private List<ColumnEntity.ResourceEntity> columnEntityList = new ArrayList<>();
    /**
     * Static, so one value is shared by every AddView instance and every built row.
     */
    public static boolean ISONECLASSIFYCOLUMN = false;

    public AddView(Activity activity) {
        this.activity = activity;
    }

    public View LifeAddGradView(ColumnEntity.ResourceEntity columnEntity) {
        View convertView = LayoutInflater.from(activity).inflate(
                R.layout.light_grade_view, null);
        TextView titleTv = (TextView) convertView.findViewById(R.id.class_title);
        final String resourceId = columnEntity.getResourceId();
        titleTv.setText(columnEntity.getResourceName());
        if (ISONECLASSIFYCOLUMN) {// 如果分类只有一个的话不显示标题
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
        }
        final List<ColumnEntity.ResourceEntity> moreEntities = new ArrayList<>();
        ColumnModel columnModel = new ColumnModel();
        // The lookup result is filtered again by parent id; a null or empty result gives an empty
        // grid.
        columnEntityList = columnModel.getFatherColInfo(resourceId);
        for (int i = 0; columnEntityList != null && columnEntityList.size() > 0 && i < columnEntityList.size(); i++) {
            if (columnEntityList.get(i).getParid().equals(resourceId)) {
                moreEntities.add(columnEntityList.get(i));
            }
        }

        MyGridView gridView = (MyGridView) convertView.findViewById(R.id.apply_grid_view);
        LightApplyMoreAdapter gridAdapter = new LightApplyMoreAdapter(moreEntities, activity);
        gridView.setAdapter(gridAdapter);
        // position indexes moreEntities, the same list the adapter shows, so it maps straight to
        // the tapped entity.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // An item with an empty type does nothing when tapped.
            if (!TextUtils.isEmpty(moreEntities.get(position).getLightapptype())) {
                // Type "1" opens its URL in a web view using the entity's own top-view flag; "2"
                // opens WrapFragmentActivity in light mode with the item name; any other type
                // opens the URL with the flag fixed to "1".
                if (moreEntities.get(position).getLightapptype().equals("1")) {
                    WebviewActivity.start(activity, moreEntities.get(position).getLightappurl(), moreEntities.get(position).getResourceName(), "0", moreEntities.get(position).getIsshowtopview());
                } else if (moreEntities.get(position).getLightapptype().equals("2")) {
                    intent.setClass(activity, WrapFragmentActivity.class);
                    intent.putExtra("type", WrapFragmentActivity.TYPE_LIGHT);
                    intent.putExtra("lightname", moreEntities.get(position).getResourceName());
                    activity.startActivity(intent);
                } else {
                    WebviewActivity.start(activity, moreEntities.get(position).getLightappurl(), moreEntities.get(position).getResourceName(), "0", "1");
                }
            }
        });
        return convertView;
    }

}
