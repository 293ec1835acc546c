/*
 * Maps a column's resourceType to the Fragment that renders it. The column id is always passed;
 * info lists also get the commonType and the search flag.
 */
package com.eldero.android.product.base;

import android.support.v4.app.Fragment;

import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;

/**
 * 按栏目类型resourceType生成栏目页面：
 * "1"有子栏目的分类列表，"2"资讯列表，"3"单条资讯，"4"轻应用
 */
public class FragmentFactory {

    public static Fragment getfromClassify(ColumnEntity.ResourceEntity entity) {
        // String.valueOf turns whatever getResourceType returns into a switchable string. Unknown
        // types return null, which a caller must handle before using the result in a fragment
        // transaction.
        switch (String.valueOf(entity.getResourceType())) {
            case "1":
                return ColumnMultiFragment.newInstance(entity.getResourceId());
            case "2":
                // commonType "4" selects the staggered list, which is built without a commonType
                // argument.
                if ("4".equals(entity.getCommonType())) {
                    return InfoListStaggeredFragment.newInstance(entity.getResourceId(), entity.getIssearch());
                }
                return InfoListFragment.newInstance(entity.getResourceId(), entity.getCommonType(), entity.getIssearch());
            case "3":
                return SingleInfoFragment.newInstance(entity.getResourceId());
            case "4":
                return LightListFragment.newInstance(entity.getResourceId());
            default:
                return null;
        }
    }
}
