/*
 * Opens a sub-category page. intent packs the column id and name, initView shows the name as the
 * title, and initData places a ColumnMultiFragment for that id into the shared
 * wrap_fragment_activity container, built with false as its second argument.
 */
package com.eldero.android.product.base.column.activity;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;

/**
 * 下级分类列表页：子栏目已随上级的cates.do存入本地，不再请求网络
 */
public class ColumnMultiActivity extends BaseActivity {

    private static final String RESOURCE_ID = "RESOURCE_ID";
    private static final String RESOURCE_NAME = "RESOURCE_NAME";

    public static void intent(Context context, String resourceId, String resourceName) {
        Intent intent = new Intent(context, ColumnMultiActivity.class);
        intent.putExtra(RESOURCE_ID, resourceId);
        intent.putExtra(RESOURCE_NAME, resourceName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_fragment_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(getIntent().getStringExtra(RESOURCE_NAME));
    }

    @Override
    protected void initData() {
        // replace, rather than add, leaves a single fragment in the container if initData runs
        // again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wrap_fragment_fl, ColumnMultiFragment.newInstance(getIntent().getStringExtra(RESOURCE_ID), false))
                .commit();
    }

    @Override
    public void setPresenter() {
    }
}
