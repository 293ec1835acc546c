/*
 * Tests the subscription screens against the portal's subscriptions map, keyed by login id.
 * browseAndSubscribe browses the categories and toggles one subscription. It checks the portal,
 * the browse rows and the already open my-list screen. mySubscriptions covers opening, pinning to
 * the top and unsubscribing, plus the empty state with its two routes to browsing. The last test
 * keeps a row the portal no longer holds. Helpers read shared state: subscriptions casts the
 * portal's map, names idles and collects the my-list rows, and rows lays out the RecyclerView so
 * its children exist.
 */
package com.eldero.android.product.base.subscribe;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @Test
    public void browseAndSubscribe() throws Exception {
        PortalServer portal = TestSupport.portal();
        SubscribeMyListActivity mine = start(SubscribeMyListActivity.class, "u1");
        // u1 starts with no subscriptions, so the empty layout shows; this screen stays open and
        // later reflects changes made on the browse screen.
        TestSupport.waitFor(() -> mine.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
        SubscribeListActivity browse = start(SubscribeListActivity.class, "u1");
        ListView classes = (ListView) browse.findViewById(R.id.subscribe_classify_listview);
        RecyclerView list = (RecyclerView) browse.findViewById(R.id.subscribe_info_listview);
        TestSupport.waitFor(() -> rows(list, R.id.subscribe_item_name).equals(asList("本地", "国内", "财经")));
        assertEquals(3, classes.getAdapter().getCount());
        // The first category is selected when the screen opens, before any click.
        assertTrue(classes.getAdapter().getView(0, null, classes).isSelected());

        shadowOf(classes).performItemClick(1);
        TestSupport.waitFor(() -> rows(list, R.id.subscribe_item_name).equals(asList("领导信息", "办事指南")));
        assertTrue(classes.getAdapter().getView(1, null, classes).isSelected());

        // Position 1 in the second category is 办事指南; its add button subscribes it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.subscribe_item_add).performClick();
        TestSupport.waitFor(() -> rows(list, R.id.subscribe_item_add).equals(asList("订阅", "已订阅")));
        // The portal stores resource id 203 for u1, and the same my-list activity shows the new
        // row without being rebuilt.
        assertEquals(asList("203"), subscriptions(portal).get("u1"));
        assertEquals(asList("办事指南"), names(mine));

        // A second click on the same button unsubscribes, leaving u1 with an empty list on the
        // portal.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.subscribe_item_add).performClick();
        TestSupport.waitFor(() -> rows(list, R.id.subscribe_item_add).equals(asList("订阅", "订阅")));
        assertEquals(asList(), subscriptions(portal).get("u1"));
        assertEquals(asList(), names(mine));
    }

    @Test
    public void mySubscriptions() throws Exception {
        PortalServer portal = TestSupport.portal();
        // Seeds u1 with three resource ids, which the screen is expected to show as 本地, 办事指南 and
        // 交通 in that order.
        subscriptions(portal).put("u1", new CopyOnWriteArrayList<>(asList("102", "203", "302")));
        SubscribeMyListActivity mine = start(SubscribeMyListActivity.class, "u1");
        ListView listview = (ListView) mine.findViewById(R.id.my_subscribe_info_list);
        TestSupport.waitFor(() -> names(mine).equals(asList("本地", "办事指南", "交通")));

        // Position 0 is not a subscription row, so position 1 is 本地; it opens WrapFragmentActivity
        // carrying the column entity.
        shadowOf(listview).performItemClick(1);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("本地", ((ColumnEntity.ResourceEntity) open.getSerializableExtra("ENTITY")).getResourceName());

        // Long-pressing position 3 (交通) and choosing stick moves it to the front without a portal
        // reply, and the adapter shows the top marker on that first row.
        listview.getOnItemLongClickListener().onItemLongClick(listview, null, 3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_stick).performClick();
        assertEquals(asList("交通", "本地", "办事指南"), names(mine));
        SubscribeMyListAdapter adapter = (SubscribeMyListAdapter) ((HeaderViewListAdapter) listview.getAdapter()).getWrappedAdapter();
        assertEquals(View.VISIBLE, adapter.getView(0, null, listview).findViewById(R.id.subscribe_my_top).getVisibility());

        // After the move, position 2 is 本地; cancelling removes the row and id 102 on the portal,
        // leaving the other two ids in order.
        listview.getOnItemLongClickListener().onItemLongClick(listview, null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
        TestSupport.waitFor(() -> names(mine).equals(asList("交通", "办事指南")));
        assertEquals(asList("203", "302"), subscriptions(portal).get("u1"));

        // u2 has no subscriptions seeded, so its screen shows the empty layout.
        SubscribeMyListActivity none = start(SubscribeMyListActivity.class, "u2");
        TestSupport.waitFor(() -> none.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
        none.findViewById(R.id.my_subscribe_add).performClick();
        // The empty layout's add button and the toolbar's menu item both start the browse screen,
        // each passing the same login id on.
        assertEquals("u2", browseStarted(none));
        ((Toolbar) none.findViewById(R.id.mToolbar)).getMenu().performIdentifierAction(R.id.subscribe_add, 0);
        assertEquals("u2", browseStarted(none));
    }

    @Test
    public void unsubscribeTheServerRefusesKeepsTheRow() throws Exception {
        PortalServer portal = TestSupport.portal();
        subscriptions(portal).put("u1", new CopyOnWriteArrayList<>(asList("102")));
        SubscribeMyListActivity mine = start(SubscribeMyListActivity.class, "u1");
        TestSupport.waitFor(() -> names(mine).equals(asList("本地")));
        // Clearing the portal's list after the screen loaded makes the unsubscribe ask about a
        // subscription the portal no longer has.
        subscriptions(portal).get("u1").clear();
        ListView listview = (ListView) mine.findViewById(R.id.my_subscribe_info_list);
        listview.getOnItemLongClickListener().onItemLongClick(listview, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The row stays, and the portal's message is shown as a toast.
        assertEquals(asList("本地"), names(mine));
        assertEquals("没有订阅该内容", ShadowToast.getTextOfLatestToast());
    }

    private static <T extends Activity> T start(Class<T> screen, String loginId) {
        // Both screens read the login id from the LOGID_ID extra.
        return Robolectric.buildActivity(screen, new Intent().putExtra("LOGID_ID", loginId)).setup().get();
    }

    private static String browseStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SubscribeListActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("LOGID_ID");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> subscriptions(PortalServer portal) {
        // The portal state holds values of different types under string keys; this entry maps
        // login ids to lists of resource ids.
        return (Map<String, List<String>>) portal.state.get("subscriptions");
    }

    private static List<String> names(SubscribeMyListActivity mine) {
        // Idles first so pending replies reach the list; items that are not ResourceBean rows are
        // skipped.
        TestSupport.idle();
        List<String> names = new ArrayList<>();
        ListView listview = (ListView) mine.findViewById(R.id.my_subscribe_info_list);
        for (int i = 0; i < listview.getAdapter().getCount(); i++) {
            Object item = listview.getAdapter().getItem(i);
            if (item instanceof SubscribeEntity.ResourceBean) {
                names.add(((SubscribeEntity.ResourceBean) item).getResourcename());
            }
        }
        return names;
    }

    private static List<String> rows(RecyclerView list, int id) {
        // Without an explicit measure and layout the RecyclerView creates no child views in the
        // test, so the loop would find none; 480 by 800 pixels is enough for the rows these tests
        // expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
