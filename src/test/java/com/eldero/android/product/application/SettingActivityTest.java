/*
 * Robolectric test of the settings screen. Choosing the large font stores position 0 and swaps the
 * text colours. The no-pictures switch stores its flag and makes list items hide their images. The
 * push switch turns on and then off, updating its stored flag each time. icon reports which
 * drawable resource an ImageView was created from, which is how the switch states are read.
 */
package com.eldero.android.product.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static int icon(SettingActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fontSizeNoPicturesAndPush() throws Exception {
        TestSupport.portal();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        c.windowFocusChanged(true);
        SettingActivity a = c.get();
        TextView large = (TextView) a.findViewById(R.id.da);
        TextView medium = (TextView) a.findViewById(R.id.zhong);
        // Before any choice, medium is the highlighted size, shown in white.
        assertEquals(Color.WHITE, medium.getCurrentTextColor());
        large.performClick();
        // Large is position 0. The fallback of 1 would appear only if nothing had been stored.
        assertEquals(0, SPUtils.init().getInt("font_pos", 1));
        assertEquals(Color.WHITE, large.getCurrentTextColor());
        // The size that is no longer chosen changes to the theme colour.
        assertEquals(a.getResources().getColor(R.color.app_theme_color), medium.getCurrentTextColor());

        a.findViewById(R.id.saveflow_chooseimg).performClick();
        // The fallback is false, so only a stored true passes.
        assertTrue(SPUtils.init().getBoolean("issetting_saveflowopen", false));
        assertEquals(R.drawable.checkbox_setting_on, icon(a, R.id.saveflow_chooseimg));
        // A fresh adapter holding one item that has an image url. With the no-pictures flag on,
        // that item's picture view must be GONE.
        InfoListAdapter list = new InfoListAdapter(a);
        list.notifyRefresh(Collections.singletonList(
                new Gson().fromJson("{infotitle:'t', imageurl:'http://portal.example/p.jpg'}", InfoEntity.class)));
        assertEquals(View.GONE, list.getView(0, null, new FrameLayout(a)).findViewById(R.id.info_pic).getVisibility());

        a.findViewById(R.id.push_chooseimg).performClick();
        // The push icon changes asynchronously, so the test polls for it instead of asserting at
        // once.
        TestSupport.waitFor(() -> icon(a, R.id.push_chooseimg) == R.drawable.checkbox_setting_on);
        assertTrue(SPUtils.init().getBoolean("issetting_pushopen", false));
        a.findViewById(R.id.push_chooseimg).performClick();
        TestSupport.waitFor(() -> icon(a, R.id.push_chooseimg) == R.drawable.checkbox_setting_off);
        // The fallback here is true, so a false result proves that false was stored, not that the
        // key is missing.
        assertFalse(SPUtils.init().getBoolean("issetting_pushopen", true));
    }
}
