/*
 * Exercises the info list fragments inside a bare FragmentActivity against the portal: the plain
 * list, the two-pictures-per-row list, the waterfall and the failure path. setUp starts the
 * portal, resets the double-click time and empties the InfoEntity table, so a test has cached rows
 * only if it saves them itself. Fragments are attached with host(), paged with more() and
 * refreshed with pull(). Taps that start an activity go through clicked(), which returns the
 * Intent the host activity started. Loads arrive asynchronously, so checks after a load wait
 * through TestSupport.waitFor.
 */
package com.eldero.android.product.base.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.webview.activity.WebviewActivity;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.portal();
        // Must run before any tap, because the field is static and keeps its value between tests.
        forgetLastClick();
        x.getDb(MyApplication.daoConfig).delete(InfoEntity.class);//the database outlives a test
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Robolectric restarts the clock for each test, so an earlier test's last click must not count. */
    static void forgetLastClick() throws Exception {
        // Reaches the private field by reflection. setLong takes a null target because the field
        // is static.
        Field last = DoubleClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private View host(Fragment fragment) {
        // commitNow attaches the fragment at once, so its view exists when it is returned. Several
        // fragments can be added to the same container.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** A pull of 200px from the top of the list. */
    private static void pull(View list) {
        // The events have hand-set times of 0, 50 and 60 ms and go straight to onTouchEvent. The
        // MOVE from y 10 to y 210 is the pull.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 210, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10, 210, 0));
    }

    private static void more(View root, IntSupplier count, int expected) {
        // The footer view is the load-more button.
        root.findViewById(R.id.listview_footer).performClick();
        TestSupport.waitFor(() -> count.getAsInt() == expected);
    }

    private Intent clicked(Runnable tap) {
        // Advances the main looper's clock by one second before each tap, so consecutive taps are
        // a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap.run();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void columnShowsCacheThenPagesAndOpensItems() throws Exception {
        // A row cached for resource 101 is shown before the network answers, and the first page
        // then replaces it.
        x.getDb(MyApplication.daoConfig).save(new Gson().fromJson(
                "{'infoid':'old1','resourceid':'101','infotitle':'缓存的资讯'}", InfoEntity.class));

        View root = host(InfoListFragment.newInstance("101", "1", 1));
        ListView list = root.findViewById(R.id.infolist);
        InfoListAdapter adapter = (InfoListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("缓存的资讯", adapter.getList().get(0).getInfotitle());

        // The first page brings ten rows and the banner reports that count. A pull with nothing
        // new shows the no-update text.
        TestSupport.waitFor(() -> adapter.getCount() == 10);
        assertEquals("烟台市召开全市经济工作会议", adapter.getList().get(0).getInfotitle());
        TextView top = root.findViewById(R.id.list_topmessage);
        assertEquals("为您更新了10条内容", top.getText().toString());

        pull(list);
        TestSupport.waitFor(() -> "暂无更新内容".equals(top.getText().toString()));

        // Paging goes from 10 to 20 to 26. A third load adds nothing, shows a toast and changes
        // the footer's text.
        more(root, adapter::getCount, 20);
        more(root, adapter::getCount, 26);
        root.findViewById(R.id.listview_footer).performClick();
        TestSupport.waitFor(() -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(26, adapter.getCount());
        assertEquals("没有更多内容", ((TextView) root.findViewById(R.id.listview_footer)).getText().toString());

        // Positions 2 and 4 are different kinds of row: one is a link opened in WebviewActivity,
        // the other an article with id 1011.
        Intent link = clicked(() -> list.performItemClick(null, 2, 0));
        assertEquals(WebviewActivity.class.getName(), link.getComponent().getClassName());
        Intent article = clicked(() -> list.performItemClick(null, 4, 0));
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1011", ((InfoEntity) article.getParcelableExtra(ArticleFragment.INFO_ENTITY)).getInfoId());

        View search = root.findViewById(R.id.search_rl);
        assertEquals(View.VISIBLE, search.getVisibility());
        Intent searching = clicked(search::performClick);
        assertEquals(SearchInfoActivity.class.getName(), searching.getComponent().getClassName());
        // The search screen receives the column's resource id, 101.
        assertEquals("101", searching.getStringExtra("resourceid"));
    }

    @Test
    public void twoPictureRowsKeepAnOddLastCell() {
        // With 0 as the last argument the search bar is GONE, unlike the first test, which passes
        // 1.
        View root = host(InfoListFragment.newInstance("106", "5", 0));
        assertEquals(View.GONE, root.findViewById(R.id.search_rl).getVisibility());
        ListView list = root.findViewById(R.id.infolist);
        // The count is 3 + 2. The last picture row, at position 3, holds one picture, so its right
        // cell is INVISIBLE and keeps its space.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 + 2);
        View lastRow = list.getAdapter().getView(3, null, list);
        assertEquals("渔人码头夜景", ((TextView) lastRow.findViewById(R.id.left_tv)).getText().toString());
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.right_linear).getVisibility());

        View firstRow = list.getAdapter().getView(1, null, list);
        assertEquals("昆嵛山秋色", ((TextView) firstRow.findViewById(R.id.right_tv)).getText().toString());
        // Each cell is its own click target. The right cell of row 1 opens an article.
        Intent article = clicked(() -> firstRow.findViewById(R.id.right_linear).performClick());
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void waterfallFillsTwoColumnsAndPages() {
        View root = host(InfoListStaggeredFragment.newInstance("105", 0));
        WaterfallListView waterfall = root.findViewById(R.id.waterfall_list);
        // The two column containers are child 1 of the waterfall's first child. The sum of their
        // child counts is the number of placed items.
        ViewGroup columns = (ViewGroup) ((ViewGroup) waterfall.getChildAt(0)).getChildAt(1);
        ViewGroup left = (ViewGroup) columns.getChildAt(0);
        ViewGroup right = (ViewGroup) columns.getChildAt(1);
        TestSupport.waitFor(() -> left.getChildCount() + right.getChildCount() == 10);
        assertTrue(left.getChildCount() > 0 && right.getChildCount() > 0);//各列高度随图片变化
        assertEquals("烟台海边的清晨", ((TextView) left.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
        assertEquals("张裕酒文化博物馆", ((TextView) right.getChildAt(0).findViewById(R.id.news_title)).getText().toString());

        TextView top = root.findViewById(R.id.list_topmessage);
        pull(waterfall);
        TestSupport.waitFor(() -> "暂无更新内容".equals(top.getText().toString()));

        // One more page takes the count from 10 to 12. The load after that only shows a toast.
        more(root, () -> left.getChildCount() + right.getChildCount(), 12);
        root.findViewById(R.id.listview_footer).performClick();
        TestSupport.waitFor(() -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, left.getChildCount() + right.getChildCount());
    }

    @Test
    public void failedRefreshKeepsRowsAndSaveFlowHidesPictures() throws Exception {
        x.getDb(MyApplication.daoConfig).save(new Gson().fromJson("{'infoid':'101002','resourceid':'101','infotitle':'缓存的资讯',"
                + "'imageurl':'http://portal.example/jmportal/upload/101-2_middle.jpg'}", InfoEntity.class));
        // Turns on the save-flow setting, under which rows are drawn without pictures.
        SPUtils.init().put("issetting_saveflowopen", true);
        // Every list request now fails with an IOException.
        TestSupport.portal().on("infolist.do", r -> {
            throw new IOException("the portal is down");
        });
        // Three fragments meet the failure: column 101 has the saved row, while 102 and 106 have
        // nothing cached.
        View root = host(InfoListFragment.newInstance("101", "1", 0));
        View empty = host(InfoListFragment.newInstance("102", "1", 0));
        View emptyTwo = host(InfoListFragment.newInstance("106", "5", 0));
        // Both uncached lists show the no-data text.
        TestSupport.waitFor(() -> empty.findViewById(R.id.info_nodata_tv).getVisibility() == View.VISIBLE);
        TestSupport.waitFor(() -> emptyTwo.findViewById(R.id.info_nodata_tv).getVisibility() == View.VISIBLE);
        emptyTwo.findViewById(R.id.listview_footer).performClick(); // load more on the empty two-picture list
        // Once 101's progress bar is GONE, its no-data text stays hidden and the cached row
        // remains. The row's picture is hidden even though it has an image URL.
        TestSupport.waitFor(() -> root.findViewById(R.id.info_progressbar).getVisibility() == View.GONE);
        assertEquals(View.GONE, root.findViewById(R.id.info_nodata_tv).getVisibility());
        ListView list = root.findViewById(R.id.infolist);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("缓存的资讯", ((TextView) row.findViewById(R.id.info_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.info_pic).getVisibility());
    }
}
