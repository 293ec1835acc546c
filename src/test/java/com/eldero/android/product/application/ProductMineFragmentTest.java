/*
 * Robolectric tests of the home screen's mine drawer against the local portal, each starting with
 * no stored user. They cover three things: login and logout change the name shown, album and
 * camera picks upload a new avatar, and each drawer entry starts its own screen. open builds a
 * fresh HomeSlideActivity for every test. tap clicks a view and checks which activity it started.
 * login signs in through the phone login screen and then cycles home through pause and resume, and
 * user reads the stored user row.
 */
package com.eldero.android.product.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ProductMineFragmentTest {
    private PortalServer portal;
    /**
     * The controller drives the lifecycle. The activity field is reassigned after recreate because
     * recreate yields a new instance.
     */
    private ActivityController<HomeSlideActivity> home;
    private HomeSlideActivity a;

    @Before
    public void open() throws Exception {
        portal = TestSupport.portal();
        // Removing every stored user makes each test begin logged out.
        x.getDb(MyApplication.daoConfig).delete(UserInfoEntity.class); // the database outlives a test
        home = Robolectric.buildActivity(HomeSlideActivity.class).setup();
        a = home.get();
    }

    private String name() {
        return ((TextView) a.findViewById(R.id.home_right_user_name)).getText().toString();
    }

    /**
     * Compares only the class name. If the click starts nothing, getComponent on the null intent
     * throws.
     */
    private Intent tap(int id, Class<?> opens) {
        a.findViewById(id).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Signs in against the local portal, and the login activity finishing counts as success.
     */
    private void login() {
        UserPhoneLogin login = Robolectric.buildActivity(UserPhoneLogin.class).setup().get();
        ((TextView) login.findViewById(R.id.user_login_account)).setText("13800138000");
        ((TextView) login.findViewById(R.id.user_login_password)).setText("pass123");
        login.findViewById(R.id.user_login_btn).performClick();
        TestSupport.waitFor(login::isFinishing);
        // The pause and resume is what makes home show the newly stored user in the drawer.
        home.pause().resume();
    }

    /**
     * findFirst gives null when no row exists. The checked exception becomes an AssertionError so
     * lambdas passed to waitFor can call this.
     */
    private static UserInfoEntity user() {
        try {
            return x.getDb(MyApplication.daoConfig).findFirst(UserInfoEntity.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loginShowsTheUserAndLogoutAsksThenForgets() throws Exception {
        assertEquals("立即登录", name());
        tap(R.id.user_avatar_linear, UserPhoneLogin.class);
        // With login_type stored as "2", the avatar is expected to open UserCommonLogin instead of
        // UserPhoneLogin. recreate makes the activity pick the preference up.
        SPUtils.init().put("login_type", "2");
        home.recreate();
        a = home.get();
        tap(R.id.user_avatar_linear, UserCommonLogin.class);

        login();
        assertEquals("王小明", name());
        a.findViewById(R.id.home_right_logout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the logout question, and idle then runs the work it posted before the checks.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("立即登录", name());
        assertEquals(View.GONE, a.findViewById(R.id.home_right_logout).getVisibility());
        // Logout must delete the stored user as well as reset the label.
        assertNull(user());
    }

    @Test
    public void albumAndCameraAvatarsAreUploaded() throws Exception {
        login();
        // A tiny file in the cache directory is enough to serve as the picked image. The upload is
        // checked through the stored head url, not the file's contents.
        File picked = new File(a.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        a.findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the pick as a file-scheme Uri with RESULT_OK, as an album would.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestSupport.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Kept so the camera upload can later be detected as a change from this value.
        String headurl = user().getHeadurl();
        assertTrue(headurl.contains("headpic.do?loginid=13800138000"));

        a.findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // The camera is handed a content Uri, so the test writes the photo through the content
        // resolver and then returns RESULT_OK with no data intent.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        try (OutputStream camera = a.getContentResolver().openOutputStream(out)) {
            camera.write(new byte[]{1, 2, 3});
        }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Done once the stored head url differs from the one the album upload left.
        TestSupport.waitFor(() -> !headurl.equals(user().getHeadurl()));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.home_drawer);
        ((Toolbar) a.findViewById(R.id.mToolbar)).getMenu().performIdentifierAction(R.id.home_mine, 0);
        // One simulated second lets the drawer's opening slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the slide's last frame, which Robolectric does not draw
        TestSupport.idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        a.onBackPressed(); // Back closes the mine drawer, not the home
        assertFalse(a.isFinishing());
        // While logged out, the subscribe entry leads to UserPhoneLogin. After login the same
        // entry opens SubscribeMyListActivity.
        tap(R.id.mine_subscribe_tv, UserPhoneLogin.class);
        tap(R.id.mine_myfavor_tv, FavoriteActivity.class);
        tap(R.id.mine_message_tv, MessageActivity.class);
        tap(R.id.mine_offlinedownload_tv, OfflineMyList.class);
        tap(R.id.mine_setting_tv, SettingActivity.class);
        tap(R.id.mine_feedback_tv, OpinionActivity.class);
        login();
        // The LOGID_ID extra carries the phone number used to log in.
        assertEquals("13800138000", tap(R.id.mine_subscribe_tv, SubscribeMyListActivity.class).getStringExtra("LOGID_ID"));
    }
}
