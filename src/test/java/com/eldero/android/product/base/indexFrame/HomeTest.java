/*
 * Tests the home screen's bottom channel bar, the column tabs and pager each channel shows, the
 * column manager that edits those tabs, and a column grid. Each test clears stored columns and
 * starts the portal through start(), builds HomeSlideActivity through home(), then waits with
 * tabs() and list() because the content arrives asynchronously. A fresh HomeSlideActivity reads
 * back saved columns, which the cache and manager tests use to check persistence.
 * BaseConfig.CANDELETECOLUMNNUM is a static setting that one test changes and restores.
 */
package com.eldero.android.product.base.indexFrame;

import static com.eldero.android.product.base.article.ArticleActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.eldero.android.product.Launch;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** The home's channel bar, the column tabs, the column manager and the column grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before the portal starts, so a test's tabs come from the network and not from an
     * earlier test's saves.
     */
    private static PortalServer start() throws Exception {
        x.getDb(MyApplication.daoConfig).delete(ColumnEntity.ResourceEntity.class); // the database outlives a test
        return TestSupport.portal();
    }

    private static HomeSlideActivity home() {
        HomeSlideActivity a = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        RadioGroup bar = (RadioGroup) a.findViewById(R.id.home_bottom_rg);
        // The bar is filled from the portal after setup, so the helper waits for at least three
        // buttons.
        TestSupport.waitFor(() -> bar.getChildCount() >= 3);
        return a;
    }

    private static List<String> tabs(HomeSlideActivity a, int count) {
        // Waits for both the TabLayout itself and the expected tab count, because switching
        // channel replaces the content holding the layout.
        TestSupport.waitFor(() -> a.findViewById(R.id.column_tl) != null
                && ((TabLayout) a.findViewById(R.id.column_tl)).getTabCount() == count);
        TabLayout tl = (TabLayout) a.findViewById(R.id.column_tl);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(String.valueOf(tl.getTabAt(i).getText()));
        }
        return titles;
    }

    private static Fragment content(HomeSlideActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.home_content_fl);
    }

    private static RecyclerView list(HomeSlideActivity a, int id, int count) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Also waits until every item is a laid-out child, so that
        // findViewHolderForAdapterPosition returns a holder for each position.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    @Test
    public void channelBarAndGrid() throws Exception {
        start();
        HomeSlideActivity a = home();
        RadioGroup bar = (RadioGroup) a.findViewById(R.id.home_bottom_rg);
        assertEquals("服务", ((RadioButton) bar.getChildAt(2)).getText());
        assertTrue(content(a) instanceof ColumnScrollFragment);

        ((RadioButton) bar.getChildAt(2)).setChecked(true);
        TestSupport.idle();
        assertTrue(content(a) instanceof ColumnLevelFragment);
        RecyclerView grid = list(a, R.id.column_rv, 4);
        // The grid's second item opens WrapFragmentActivity with the column in the serializable
        // ENTITY extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("交通", ((ColumnEntity.ResourceEntity) open.getSerializableExtra("ENTITY")).getResourceName());
    }

    @Test
    public void columnTabsFromNetworkThenCache() throws Exception {
        PortalServer portal = start();
        HomeSlideActivity a = home();
        // The eight tabs scroll. The second channel's three tabs are fixed.
        assertEquals("要闻", tabs(a, 8).get(0));
        assertEquals(TabLayout.MODE_SCROLLABLE, ((TabLayout) a.findViewById(R.id.column_tl)).getTabMode());
        ViewPager pager = (ViewPager) a.findViewById(R.id.column_vp);
        TestSupport.waitFor(() -> Launch.texts(pager).contains("烟台市召开全市经济工作会议")); // 要闻's list
        assertTrue(Launch.texts(pager).contains("搜索")); // 要闻's search box
        // Pager items 4, 6 and 7 are each a different fragment class, so the fragment is chosen
        // per column.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof InfoListStaggeredFragment);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(6) instanceof ColumnMultiFragment);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(7) instanceof SingleInfoFragment);
        ((RadioButton) ((RadioGroup) a.findViewById(R.id.home_bottom_rg)).getChildAt(1)).setChecked(true);
        assertEquals("办事指南", tabs(a, 3).get(2));
        assertEquals(TabLayout.MODE_FIXED, ((TabLayout) a.findViewById(R.id.column_tl)).getTabMode());

        // The column request now returns nothing, so a fresh home can show its eight tabs only
        // from what the first load stored.
        portal.on("chancates.do", r -> null);
        assertEquals("要闻", tabs(home(), 8).get(0));
    }

    @Test
    public void columnManager() throws Exception {
        start();
        HomeSlideActivity a = home();
        tabs(a, 8);
        ToggleButton drop = (ToggleButton) a.findViewById(R.id.column_drop_tb);
        drop.setChecked(true);
        TestSupport.idle();
        // Opening the manager hides the bottom bar. Back closes it again without finishing the
        // activity.
        assertEquals(View.GONE, a.findViewById(R.id.home_bottom_rg).getVisibility());
        RecyclerView mine = list(a, R.id.mine_channel_rv, 8);
        RecyclerView more = list(a, R.id.more_rv, 2);
        ((ToggleButton) a.findViewById(R.id.column_edit_tb)).setChecked(true);
        TestSupport.idle();
        // In edit mode the first column has no delete icon. Deleting position 1 moves that column
        // to the head of "more" and takes the tabs from 8 to 7.
        assertEquals(View.GONE, mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete_iv).getVisibility());

        mine.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_delete_iv).performClick();
        TestSupport.idle();
        assertEquals("本地", Launch.texts(more.findViewHolderForAdapterPosition(0).itemView).get(0));
        assertFalse(tabs(a, 7).contains("本地"));

        // Tapping that column in "more" adds it back as the last tab, index 7.
        click(more.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("本地", tabs(a, 8).get(7));

        ColumnManagerAdapter adapter = (ColumnManagerAdapter) mine.getAdapter();
        // A move onto position 0 is refused while the first column is pinned. A move from 1 to 2
        // is accepted and reorders the tabs at once.
        assertFalse(adapter.onItemMove(2, 0));
        assertTrue(adapter.onItemMove(1, 2));
        assertEquals("国内", tabs(a, 8).get(2));

        a.onBackPressed();
        assertFalse(drop.isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_bottom_rg).getVisibility());
        assertFalse(a.isFinishing());

        Thread.sleep(500); // the model saves on its own threads
        // The new home reads the saved order: the moved column is still at 2 and the re-added one
        // at 7.
        List<String> again = tabs(home(), 8);
        assertEquals("国内", again.get(2));
        assertEquals("本地", again.get(7));
    }

    @Test
    public void columnManagerEmptiedThenRefilled() throws Exception {
        start();
        BaseConfig.CANDELETECOLUMNNUM = 0; // no column pinned
        // The finally block restores the static value, which would otherwise carry into later
        // tests.
        try {
            HomeSlideActivity a = home();
            tabs(a, 8);
            ((ToggleButton) a.findViewById(R.id.column_drop_tb)).setChecked(true);
            TestSupport.idle();
            RecyclerView mine = list(a, R.id.mine_channel_rv, 8);
            ((ToggleButton) a.findViewById(R.id.column_edit_tb)).setChecked(true);
            TestSupport.idle();
            // Position 0 is deleted each time, and the list is looked up again because each
            // deletion lowers its count by one, from 8 down to 0.
            for (int left = 8; left > 0; left--) {
                list(a, R.id.mine_channel_rv, left).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete_iv).performClick();
                TestSupport.idle();
            }
            RecyclerView more = (RecyclerView) a.findViewById(R.id.more_rv);
            // "More" then holds its 2 columns plus the 8 removed, 10 in all. Adding one back gives
            // one column and one tab.
            assertEquals(10, more.getAdapter().getItemCount());
            click(more.findViewHolderForAdapterPosition(0).itemView);
            assertEquals(1, mine.getAdapter().getItemCount());
            assertEquals(1, tabs(a, 1).size());
        } finally {
            BaseConfig.CANDELETECOLUMNNUM = 1;
        }
    }
}
