/*
 * Checks the offline download list against the portal. Clicking the first row downloads and
 * unpacks its archive and marks it downloaded. The test then edits that entry's ziptime in the
 * portal's data in place, so a newly opened screen reads the changed value and marks the row as
 * updated.
 */
package com.eldero.android.product.base.offlineDownLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineMyListTest {

    /**
     * Each call builds a new activity and waits until the portal reply has filled both rows.
     */
    private static ListView open() {
        ListView list = (ListView) Robolectric.buildActivity(OfflineMyList.class).setup().get().findViewById(R.id.offline_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    /**
     * Builds a fresh row view through the adapter instead of reading an on-screen child, so it
     * works without the list being laid out.
     */
    private static String state(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.offline_item_state)).getText().toString();
    }

    @Test
    public void downloadUnzipsMarksAndSeesUpdates() throws Exception {
        PortalServer portal = TestSupport.portal();
        ListView list = open();
        assertEquals("下载", state(list, 0));
        shadowOf(list).performItemClick(0);
        TestSupport.waitFor(() -> "已下载".equals(state(list, 0)));
        // Both the unpacked page under SYSTEM_ZIP and the archive under OFFLINE_FILEDOWNLOAD must
        // exist, each named with 301.
        assertTrue(new File(BaseConfig.SYSTEM_ZIP + "301/3012.html").exists());
        assertTrue(new File(BaseConfig.OFFLINE_FILEDOWNLOAD + "301.zip").exists());

        portal.data.getAsJsonArray("offline").get(0).getAsJsonObject().addProperty("ziptime", "20250401080000");
        ListView again = open();
        TestSupport.waitFor(() -> "有更新".equals(state(again, 0)));
        // The second row was never downloaded, so it keeps its download label.
        assertEquals("下载", state(again, 1));
    }
}
