package com.eldero.android.product;

import static org.junit.Assert.assertTrue;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

/** The start command shows the home built from the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startShowsTheHome() throws Exception {
        x.getDb(MyApplication.daoConfig).delete(ColumnEntity.ResourceEntity.class); // the database outlives a test
        String home = Launch.homeScreen();
        // Brackets mark the checked channel and the selected tab.
        assertTrue(home, home.contains("频道: [新闻] 政务 服务"));
        assertTrue(home, home.contains("栏目: [要闻] 本地"));
        assertTrue(home, home.contains("  - 烟台市召开全市经济工作会议"));
    }
}
