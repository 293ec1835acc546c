/*
 * Exercises the splash screen against the portal: a denied phone-state permission, the timed
 * hand-off to the home screen, the version prompt and the saved splash picture. Each test builds a
 * fresh SplashActivity and reads the intents it queued through the Robolectric shadow.
 * getNextStartedActivity pops them one at a time, so the order of those calls matters. idleFor
 * advances the main looper's clock, which drives the countdown without waiting in real time.
 */
package com.eldero.android.product.base.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldero.android.product.Launch;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.product.config.BaseConfig;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import portal.PortalServer;

/** The start, the version check and the splash picture. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void idleFor(long millis) {
        // Moves the main looper clock forward by the given milliseconds and runs every task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String next(SplashActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing more was started, so a test can assert that the home screen
        // has not opened yet.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    @Config(instrumentedPackages = "com.eldero.android.product.config") // a sandbox of its own, so BaseConfig loads here
    public void refusedPhoneStateGoesHomeWithoutDeviceId() throws Exception {
        TestSupport.portal();
        // Both the app permission and the telephony manager's own check are denied, so no code
        // path in the app can read the phone state.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        SplashActivity refused = splash();
        // With the permission refused the skip control stays hidden and the home screen is started
        // during setup itself.
        assertEquals(View.GONE, refused.findViewById(R.id.splash_jump_rl).getVisibility());
        Intent home = shadowOf(refused).getNextStartedActivity();
        assertEquals(HomeSlideActivity.class.getName(), home.getComponent().getClassName());
        HomeSlideActivity a = Robolectric.buildActivity(HomeSlideActivity.class, home).setup().get();
        TestSupport.waitFor(() -> ((RadioGroup) a.findViewById(R.id.home_bottom_rg)).getChildCount() == 4);
        // Even after home has loaded its four tabs from the portal, no device id was stored.
        assertNull(BaseConfig.UUID);
    }

    @Test
    public void startAsksCountsDownAndOpensHome() throws Exception {
        TestSupport.portal();
        // Read before the screen is built, so the 3800 ms mark below is measured from its
        // creation.
        long start = SystemClock.uptimeMillis();
        SplashActivity a = splash();
        assertEquals(View.VISIBLE, a.findViewById(R.id.splash_jump_rl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.splash_download_iv).getVisibility());
        assertTrue(shadowOf(a.getWindow()).getBackgroundDrawable() instanceof BitmapDrawable); // splash_defaule_bg
        TextView title = (TextView) a.findViewById(R.id.splash_title_tv);
        // The title comes from the portal reply, so the test waits for it.
        TestSupport.waitFor(() -> "春回大地 万象更新".equals(title.getText().toString()));

        a.findViewById(R.id.splash_bg_iv).performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://portal.example/jmportal/zt/spring/index.html", link.getStringExtra("URL"));
        assertEquals(HomeSlideActivity.class.getName(), next(a)); // started before the link, so closing it shows home

        idleFor(start + 3800 - SystemClock.uptimeMillis()); // the text fading in moved the clock on
        // Nothing further was started at 3.8 s, while 400 ms more brings home, so the hand-off
        // falls between 3.8 and 4.2 s after the start.
        assertNull(next(a));
        idleFor(400);
        assertEquals(HomeSlideActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void versionCheck() throws Exception {
        PortalServer portal = TestSupport.portal();
        SplashActivity same = splash();
        TestSupport.waitFor(() -> ((TextView) same.findViewById(R.id.splash_title_tv)).getText().length() > 0);
        // Turns the looper ten times over about half a second so any reply has time to arrive;
        // with the portal's version data unchanged, no dialog may appear.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertNull(ShadowDialog.getLatestDialog());

        // Raising versioncode to 2 on the portal makes the next splash show the update dialog.
        portal.data.getAsJsonObject("version").addProperty("versioncode", 2);
        SplashActivity a = splash();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming the update starts a VIEW intent whose data is BaseConfig.DownloadUrl.
        assertEquals(BaseConfig.DownloadUrl, download.getDataString());
    }

    @Test
    public void savesTheLocalPicture() throws Exception {
        TestSupport.portal();
        splash(); // a changed flag downloads the picture for the next start
        // The saved picture's path is kept under splash_localpic in preferences; the test waits
        // until it names an existing file, which the second splash then offers to save.
        TestSupport.waitFor(() -> new File(SPUtils.init().getString("splash_localpic", "")).isFile());
        SplashActivity a = splash();
        View download = a.findViewById(R.id.splash_download_iv);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        TestSupport.idle();
        // The confirmation is found among all texts in the window, not only in toasts.
        assertTrue(Launch.texts(a.getWindow().getDecorView()).contains("图片已保存"));

        Thread.sleep(600); // clicks are throttled
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        // With storage writes denied, the click shows this toast instead of saving.
        assertEquals("您没有授权，请在设置中打开授权", ShadowToast.getTextOfLatestToast());

        // The skip control opens home and finishes the splash without waiting for the countdown.
        a.findViewById(R.id.splash_jump_rl).performClick();
        assertEquals(HomeSlideActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }
}
