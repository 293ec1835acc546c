/*
 * Walks the search screen end to end against the portal. A blank keyword is refused with a toast,
 * and a hot word from the grid fills the keyword box. Results page through the footer, and an
 * unmatched keyword shows the empty message. Searched words then come back as history on a new
 * screen until they are cleared. History is kept in the xUtils database, so setUp empties it
 * first. The last open checks that clearing persisted.
 */
package com.eldero.android.product.base.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class SearchInfoTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.portal();
        x.getDb(MyApplication.daoConfig).delete(HotsearchEntity.class);//the database outlives a test
    }

    private static SearchInfoActivity open() {
        // Every call builds a new activity from the same intent, so anything shared between
        // instances can only come through the database.
        return Robolectric.buildActivity(SearchInfoActivity.class, new Intent().putExtra("resourceid", "")).setup().get();
    }

    private static void search(SearchInfoActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.search_et)).setText(keyword);
        // The search text view acts as the submit button for whatever is in the edit box.
        a.findViewById(R.id.search_tv).performClick();
    }

    private static String text(SearchInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void searchesPagesAndKeepsHistory() {
        SearchInfoActivity a = open();
        search(a, "   ");
        // Three spaces count as no keyword, so no request is made and the toast string is shown.
        assertEquals(a.getString(R.string.search_toast_one), ShadowToast.getTextOfLatestToast());

        GridView hot = (GridView) a.findViewById(R.id.history_gridview);
        TestSupport.waitFor(() -> hot.getAdapter().getCount() == 10);
        hot.performItemClick(null, 0, 0);
        assertEquals("烟台", text(a, R.id.search_et));
        a.findViewById(R.id.search_tv).performClick();
        ListView list = a.list;
        // 10 results plus the header and footer rows; after the footer click there are 15 plus the
        // same two, so item 15 is the last result.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10 + 2);
        assertEquals(View.GONE, a.findViewById(R.id.history_lin).getVisibility());
        a.findViewById(R.id.listview_footer).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 15 + 2);
        assertEquals("烟台山灯塔", ((InfoEntity) list.getAdapter().getItem(15)).getInfotitle());

        search(a, "没有这样的标题");
        TestSupport.waitFor(() -> "暂无检索列表".equals(text(a, R.id.please_message)));
        // The footer-wrapped adapter still has its two extra rows, so the wrapped adapter is read
        // to see that no results remain.
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // These five words come after 烟台 and the unmatched title. The next screen is expected to
        // list exactly five words with 樱桃 at position 4, the oldest of the five.
        for (String word : new String[]{"樱桃", "马拉松", "地铁", "公交", "烟台"}) {
            search(a, word);
        }

        SearchInfoActivity again = open();
        ListView history = (ListView) again.findViewById(R.id.history_list);
        TestSupport.waitFor(() -> history.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, again.findViewById(R.id.clearhistory).getVisibility());
        history.performItemClick(null, 4, 0);
        assertEquals("樱桃", text(again, R.id.search_et));
        again.findViewById(R.id.clearhistory).performClick();
        assertEquals(0, history.getAdapter().getCount());
        ListView cleared = (ListView) open().findViewById(R.id.history_list);
        // Runs pending work so the reopened screen has loaded its history before the count is
        // read.
        TestSupport.idle();
        assertEquals(0, cleared.getAdapter().getCount());
    }
}
