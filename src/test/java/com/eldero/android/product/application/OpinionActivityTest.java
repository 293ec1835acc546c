/*
 * Robolectric test of the feedback screen against the local portal, run with no stored user. It
 * checks that the first page loads ten entries and that a footer tap appends two more. It also
 * checks that blank input is refused with a toast and that a real submission reloads the list with
 * the new entry on top. write triggers the toolbar's write action, fills the dialog that opens and
 * taps send.
 */
package com.eldero.android.product.application;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.adapter.OpinionAdapter;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    /**
     * Expects the menu action to open a dialog that ShadowDialog reports as the latest one. The
     * text is set before send so the listener receives it.
     */
    private static void write(OpinionActivity a, String text) {
        ((Toolbar) a.findViewById(R.id.mToolbar)).getMenu().performIdentifierAction(R.id.opinion_write, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_dialog_edit)).setText(text);
        dialog.findViewById(R.id.comment_dialog_send).performClick();
    }

    @Test
    public void listMoreRefusedEmptyAndSubmitted() throws Exception {
        TestSupport.portal();
        x.getDb(MyApplication.daoConfig).delete(UserInfoEntity.class); // anonymous feedback; the database outlives a test
        OpinionActivity a = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.opinion_listview);
        // ListView wraps its adapter in a HeaderViewListAdapter once a footer is added, so the
        // test unwraps it to count the real items.
        OpinionAdapter adapter = (OpinionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestSupport.waitFor(() -> adapter.getCount() == 10);
        assertEquals("登录后头像显示不全", adapter.getList().get(0).getContent());
        // Going from 10 to 12 items shows the next page is appended to the first, not swapped in
        // for it.
        a.findViewById(R.id.listview_footer).performClick();
        TestSupport.waitFor(() -> adapter.getCount() == 12);
        assertEquals("希望增加夜间模式", adapter.getList().get(11).getContent());

        // Three spaces are expected to be refused just like empty input.
        write(a, "   ");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        write(a, "希望增加离线地图");
        TestSupport.waitFor(() -> "希望增加离线地图".equals(adapter.getList().get(0).getContent()));
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        // After the submit the count is back to 10 rather than 13, so the list was reloaded from
        // its first page, not prepended to.
        assertEquals(10, adapter.getCount());
    }
}
