/*
 * Drives the message list screen against the portal started by TestSupport.portal(). It waits for
 * the first page, loads a second through the footer, pulls down to refresh back to one page, then
 * taps a row and checks the article screen it starts. Loads finish asynchronously, so each step
 * waits on the adapter count before going on.
 */
package com.eldero.android.product.base.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.base.message.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** A finger pulling the list down by 200 pixels. */
    private static void pull(ListView list) {
        // All three events share one uptime timestamp and the same x; only the action and y
        // change. y goes from 0 to 200, so the list sees a downward drag of 200 pixels starting at
        // the top.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
    }

    @Test
    public void listMoreRefreshAndOpen() throws Exception {
        TestSupport.portal();
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.message_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 12); // header and footer rows around 10
        a.findViewById(R.id.listview_footer).performClick();
        // 14 is the header, 12 data rows and the footer, so the footer click added two rows and
        // position 12 is the last data row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals("滨海马拉松报名开启", ((InfoEntity) list.getAdapter().getItem(12)).getInfotitle());
        pull(list);
        // Falling back to 12 shows the refresh replaced the list with the first page instead of
        // adding to it.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 12);

        // Position 1 is the first data row because position 0 is the header; the test expects that
        // row to carry info id 1011 into the started intent.
        list.performItemClick(null, 1, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1011", ((InfoEntity) started.getParcelableExtra("INFO_ENTITY")).getInfoId());
    }
}
