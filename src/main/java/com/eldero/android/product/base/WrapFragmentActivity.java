/*
 * Hosts a single column fragment under a title bar. initView finds the column in one of two ways:
 * from a serialized extra, or, when the type extra is TYPE_LIGHT, by asking the local database for
 * the first column whose resourceName equals the lightname extra. initData then sets the title and
 * inserts the fragment FragmentFactory builds. initView must run before initData, because initData
 * reads the entity it sets.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 单独显示一个栏目的页面，标题为栏目名称。
 * 也可由轻应用以type 88和lightname打开，此时按名称从本地数据库取栏目。
 */
public class WrapFragmentActivity extends BaseActivity {

    private static final String ENTITY = "ENTITY";
    public static final int TYPE_LIGHT = 88;

    private ColumnEntity.ResourceEntity entity;

    public static void intent(Context context, ColumnEntity.ResourceEntity entity) {
        Intent intent = new Intent(context, WrapFragmentActivity.class);
        intent.putExtra(ENTITY, entity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_fragment_activity;
    }

    @Override
    protected void initView() {
        // With no type extra the default is 0, so launches through intent take the serialized
        // path.
        if (getIntent().getIntExtra("type", 0) == TYPE_LIGHT) {
            try {
                entity = x.getDb(MyApplication.daoConfig).selector(ColumnEntity.ResourceEntity.class)
                        .where("resourceName", "=", getIntent().getStringExtra("lightname")).findFirst();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            entity = (ColumnEntity.ResourceEntity) getIntent().getSerializableExtra(ENTITY);
        }
    }

    @Override
    protected void initData() {
        // A missing extra or a failed lookup leaves entity null; the page then stays empty and
        // untitled.
        if (entity == null) {
            return;
        }
        topTitleTv.setText(entity.getResourceName());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wrap_fragment_fl, FragmentFactory.getfromClassify(entity))
                .commit();
    }

    @Override
    public void setPresenter() {
    }
}
