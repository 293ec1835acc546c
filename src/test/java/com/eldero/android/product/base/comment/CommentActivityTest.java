/*
 * Runs the comment screen end to end under Robolectric, against the portal from
 * TestSupport.portal(). CommentActivity is opened for a title, a resource and a content type, and
 * one sequence covers the first page, paging, refresh, liking and writing. Each block relies on
 * the list state the previous block left, so the order of the blocks matters. The two helpers feed
 * the list raw touch events and fill and submit the comment dialog.
 */
package com.eldero.android.product.base.comment;

import static com.eldero.android.product.base.article.ArticleActivityTest.click;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.view.CommentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Builds one MotionEvent at x 10 and hands it straight to onTouchEvent. The test pairs a DOWN
     * at y 10 with an UP at y 300 as its pull.
     */
    private static void pull(SingleLayoutListView list, int action, float y) {
        list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /**
     * The same dialog is used for every call, so a rejected send leaves it open for the next one.
     */
    private static void send(CommentDialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.comment_dialog_edit)).setText(text);
        click(dialog.findViewById(R.id.comment_dialog_send));
    }

    @Test
    public void listsRefreshesLoadsMoreLikesAndWrites() throws Exception {
        TestSupport.portal();
        Intent intent = new Intent().putExtra("TITLE_ID", "1011").putExtra("RESOURCE_ID", "101").putExtra("CTYPE", "1");
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        SingleLayoutListView list = (SingleLayoutListView) a.findViewById(R.id.comment_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        CommentListAdapter adapter = (CommentListAdapter) rows.getWrappedAdapter();
        TestSupport.waitFor(() -> adapter.getCount() == 10);
        assertEquals("12", adapter.getList().get(0).getCommentid());

        // The last wrapped row is the footer. Tapping it takes the count from 10 to 12, with
        // comment id 1 at index 11.
        click(rows.getView(rows.getCount() - 1, null, list));//load more after comment 3
        TestSupport.waitFor(() -> adapter.getCount() == 12);
        assertEquals("1", adapter.getList().get(11).getCommentid());

        pull(list, MotionEvent.ACTION_DOWN, 10);
        pull(list, MotionEvent.ACTION_UP, 300);
        // The refresh brings the list back to a single page of ten.
        TestSupport.waitFor(() -> adapter.getCount() == 10);

        int likes = adapter.getList().get(0).getGoodnum();
        // Each tap builds a fresh row view from the current data. A second like only toasts and
        // leaves the count at likes + 1.
        click(adapter.getView(0, null, list).findViewById(R.id.comment_item_good));
        TestSupport.waitFor(() -> adapter.getList().get(0).isIsgood());
        assertEquals(likes + 1, adapter.getList().get(0).getGoodnum());
        click(adapter.getView(0, null, list).findViewById(R.id.comment_item_good));
        assertEquals(a.getString(R.string.parise_already), ShadowToast.getTextOfLatestToast());

        a.writeOnClick(null);
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        // Empty text and blank-only text get different toasts and keep the dialog open. A real
        // comment has its outer spaces trimmed, lands at the head of the list and closes the
        // dialog.
        send(dialog, "");
        assertEquals(a.getString(R.string.comment_toast_one), ShadowToast.getTextOfLatestToast());
        send(dialog, "   ");
        assertEquals(a.getString(R.string.comment_toast_two), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        send(dialog, " 港口越来越好 ");
        TestSupport.waitFor(() -> "港口越来越好".equals(adapter.getList().get(0).getContent()));
        assertFalse(dialog.isShowing());
        assertEquals(a.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
    }
}
