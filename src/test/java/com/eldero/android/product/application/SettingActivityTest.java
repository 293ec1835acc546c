package com.eldero.android.product.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.SettingActivity;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        assertEquals(Color.WHITE, medium.getCurrentTextColor());
        large.performClick();
        assertEquals(0, SPUtils.init().getInt("font_pos", 1));
        assertEquals(Color.WHITE, large.getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.app_theme_color), medium.getCurrentTextColor());

        a.findViewById(R.id.saveflow_chooseimg).performClick();
        assertTrue(SPUtils.init().getBoolean("issetting_saveflowopen", false));
        assertEquals(R.drawable.checkbox_setting_on, icon(a, R.id.saveflow_chooseimg));

        a.findViewById(R.id.push_chooseimg).performClick();
        TestSupport.waitFor(() -> icon(a, R.id.push_chooseimg) == R.drawable.checkbox_setting_on);
        assertTrue(SPUtils.init().getBoolean("issetting_pushopen", false));
        a.findViewById(R.id.push_chooseimg).performClick();
        TestSupport.waitFor(() -> icon(a, R.id.push_chooseimg) == R.drawable.checkbox_setting_off);
        assertFalse(SPUtils.init().getBoolean("issetting_pushopen", true));
    }
}
