/*
 * Tests the account screens against the portal: email login and registration, reset by emailed
 * code, phone login, two-step phone registration and recovery, the social sign-in buttons and the
 * unified login. The static helpers open screens, type into fields and idle the looper, and click
 * then wait for a toast or the screen finishing. They also read the logged-in account from the
 * xUtils database. setUp starts a portal and clears UserPresenter.doLogin so a test can see a
 * login set it. Codes are read from the portal's state under "code:" followed by the account name.
 */
package com.eldero.android.product.base.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.user.activity.*;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.base.webview.activity.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import portal.PortalServer;

/** The account screens against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountsTest {
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.portal();
        // The flag is static, so it is cleared here; emailLogin then checks that a successful
        // login sets it.
        UserPresenter.doLogin = false;
    }

    static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <A extends Activity> A open(Class<A> cls) {
        // The intent only names the activity and carries no extras.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        // Idles after setting the text so any work posted by the change, such as enabling a
        // button, has run before the next check.
        TestSupport.idle();
    }

    static boolean enabled(Activity a, int id) {
        return a.findViewById(id).isEnabled();
    }

    /** Clicks and returns the toast it shows (waiting for a reply when needed). */
    static String click(Activity a, int id) {
        // Cleared first so a toast left by an earlier click is not taken as this click's answer.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || a.isFinishing());
        // A finishing screen counts as success and gives null, even if a toast was also shown;
        // otherwise the latest toast text is the error.
        return a.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static Intent next(Activity a, Class<?> cls) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String loggedIn() throws Exception {
        UserInfoEntity user = x.getDb(MyApplication.daoConfig).findFirst(UserInfoEntity.class);
        // The first stored user is taken as the logged-in account; null when no user is stored.
        return user == null ? null : user.getLoginid();
    }

    static void phoneLogin(String phone, String password) {
        UserPhoneLogin a = open(UserPhoneLogin.class);
        type(a, R.id.user_login_account, phone);
        type(a, R.id.user_login_password, password);
        // A successful login finishes the screen, so click returns null.
        assertNull(click(a, R.id.user_login_btn));
    }

    static void emailLogin(String email, String password) {
        UserCommonLogin a = open(UserCommonLogin.class);
        type(a, R.id.user_login_account, email);
        type(a, R.id.user_login_password, password);
        assertNull(click(a, R.id.user_login_btn));
    }

    @Test
    public void emailLogin() throws Exception {
        UserCommonLogin a = open(UserCommonLogin.class);
        type(a, R.id.user_login_account, "reader");
        // Login stays disabled with only the account filled and enables once a password is typed.
        assertFalse(enabled(a, R.id.user_login_btn));
        type(a, R.id.user_login_password, "wrong1");
        assertTrue(enabled(a, R.id.user_login_btn));
        // reader is not an email address, so the screen rejects it; the next try reaches the
        // portal and gets its wrong-password message.
        assertEquals(text(R.string.user_common_login_email_error), click(a, R.id.user_login_btn));
        type(a, R.id.user_login_account, "reader@mail.example");
        assertEquals("密码错误", click(a, R.id.user_login_btn));
        emailLogin("reader@mail.example", "read123");
        assertEquals("reader@mail.example", loggedIn());
        assertTrue(UserPresenter.doLogin);
    }

    @Test
    public void emailRegisterChecksInOrderThenTheAccountLogsIn() throws Exception {
        UserCommonRegister a = open(UserCommonRegister.class);
        type(a, R.id.user_register_email, "new@mail");
        // The nickname holds a surrogate pair, one emoji, which the nickname check refuses.
        type(a, R.id.user_register_nickname, "ab\uD83D\uDE00c");
        type(a, R.id.user_register_password, "12345");
        type(a, R.id.user_register_confirm_password, "54321");
        int submit = R.id.user_register_submit;
        // The checks come in this order: email, nickname characters, nickname length, password
        // length, password characters, then confirmation; each fix uncovers the next error.
        assertEquals(text(R.string.user_email_error), click(a, submit));
        type(a, R.id.user_register_email, "new@mail.example");
        assertEquals(text(R.string.user_common_register_nickname_error), click(a, submit));
        type(a, R.id.user_register_nickname, "abcdefghijk");
        // abcdefghijk has 11 characters, which fails the length check.
        assertEquals(text(R.string.user_common_register_nickname_error_length), click(a, submit));
        type(a, R.id.user_register_nickname, "新读者abc");
        // 12345 has only five characters, so the password length error comes before any character
        // check.
        assertEquals(text(R.string.user_common_register_password_error_length), click(a, submit));
        type(a, R.id.user_register_password, "ab\uD83D\uDE00cde");
        assertEquals(text(R.string.user_common_register_password_error), click(a, submit));
        type(a, R.id.user_register_password, "abc 123");
        // getPassword drops the space, giving abc123, which still differs from the confirmation
        // 54321.
        assertEquals("abc123", a.getPassword());
        assertEquals(text(R.string.user_confirm_password_fail), click(a, submit));
        type(a, R.id.user_register_confirm_password, "abc123");
        assertNull(click(a, submit));
        emailLogin("new@mail.example", "abc123");
    }

    @Test
    public void emailResetWithACode() throws Exception {
        UserCommonUpdatePass a = open(UserCommonUpdatePass.class); // no email passed: the typed one counts
        type(a, R.id.user_loginname, "reader@mail.example");
        a.findViewById(R.id.sendcode_btn).performClick();
        TextView sendcode = (TextView) a.findViewById(R.id.sendcode_btn);
        // Once the code is sent the button shows a countdown and is disabled.
        TestSupport.waitFor(() -> sendcode.getText().toString().contains("秒后重发"));
        assertFalse(sendcode.isEnabled());
        String code = (String) portal.state.get("code:reader@mail.example");
        type(a, R.id.user_register_password, "newpass");
        type(a, R.id.user_register_common_confirm_password, "newpass");
        // One character short keeps submit disabled.
        type(a, R.id.user_register_code, code.substring(1));
        assertFalse(enabled(a, R.id.user_register_submit));
        // Swapping the first digit between 9 and 0 gives a wrong code of the right length, so
        // submit enables but the portal rejects it; for example 4821 becomes 9821.
        type(a, R.id.user_register_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        assertTrue(enabled(a, R.id.user_register_submit));
        assertEquals("验证码错误", click(a, R.id.user_register_submit));
        type(a, R.id.user_register_code, code);
        assertNull(click(a, R.id.user_register_submit));
        emailLogin("reader@mail.example", "newpass");
    }

    @Test
    public void phoneLoginAndItsResetLink() throws Exception {
        UserPhoneLogin a = open(UserPhoneLogin.class);
        // Ten digits keep login disabled; eleven enable it.
        type(a, R.id.user_login_account, "1380013800");
        type(a, R.id.user_login_password, "pass123");
        assertFalse(enabled(a, R.id.user_login_btn));
        type(a, R.id.user_login_account, "12345678901");
        assertTrue(enabled(a, R.id.user_login_btn));
        // 12345678901 has eleven digits but is still refused as a phone number, and the reset link
        // applies the same check and starts nothing.
        assertEquals(text(R.string.user_phone_error), click(a, R.id.user_login_btn));
        assertEquals(text(R.string.user_phone_error), click(a, R.id.user_updatepass_txt));
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, R.id.user_login_account, "13800138000");
        a.findViewById(R.id.user_updatepass_txt).performClick();
        // A valid number is handed to the first registration step as phoneStr.
        assertEquals("13800138000", next(a, UserPhoneRegisterOne.class).getStringExtra("phoneStr"));
        assertNull(click(a, R.id.user_login_btn));
        assertEquals("13800138000", loggedIn());
    }

    @Test
    public void phoneRegisterInTwoSteps() throws Exception {
        UserPhoneRegisterOne one = open(UserPhoneRegisterOne.class);
        type(one, R.id.user_register_phone, "1390013900");
        // Ten digits keep the send button disabled.
        assertFalse(enabled(one, R.id.user_sendcode_btn));
        type(one, R.id.user_register_phone, "13900139000");
        one.findViewById(R.id.user_sendcode_btn).performClick();
        // Sending the code finishes step one after it starts step two, and the intent it queued is
        // used to build step two.
        TestSupport.waitFor(one::isFinishing);
        UserPhoneRegisterTwo two = open(UserPhoneRegisterTwo.class, next(one, UserPhoneRegisterTwo.class));
        type(two, R.id.user_register_code, (String) portal.state.get("code:13900139000"));
        type(two, R.id.user_register_password, "abc123");
        type(two, R.id.user_register_confirm_password, "abc124");
        assertEquals(text(R.string.user_confirm_password_fail), click(two, R.id.user_register_submit));
        type(two, R.id.user_register_confirm_password, "abc123");
        Thread.sleep(600); // the submit button takes one click per 500 ms
        assertNull(click(two, R.id.user_register_submit));
        // Registration itself logs the new account in, and the final login proves the password was
        // stored.
        assertEquals("13900139000", loggedIn());
        phoneLogin("13900139000", "abc123");
    }

    @Test
    public void phonePasswordRecovery() throws Exception {
        UserPhoneLogin login = open(UserPhoneLogin.class);
        type(login, R.id.user_login_account, "13800138000");
        login.findViewById(R.id.user_updatepass_txt).performClick();
        UserPhoneRegisterOne one = open(UserPhoneRegisterOne.class, next(login, UserPhoneRegisterOne.class));
        // The number passed on from the login screen already enables sending.
        assertTrue(enabled(one, R.id.user_sendcode_btn));
        one.findViewById(R.id.user_sendcode_btn).performClick();
        TestSupport.waitFor(one::isFinishing);
        Intent intent = next(one, UserPhoneUpdatePass.class);
        // Recovery goes on to the update screen, with the number in the phone extra.
        assertEquals("13800138000", intent.getStringExtra("phone"));
        UserPhoneUpdatePass a = open(UserPhoneUpdatePass.class, intent);
        // The send button on this screen starts disabled.
        assertFalse(enabled(a, R.id.sendcode_btn));
        type(a, R.id.user_register_code, (String) portal.state.get("code:13800138000"));
        type(a, R.id.user_register_password, "fresh1");
        type(a, R.id.user_register_confirm_password, "fresh1");
        assertNull(click(a, R.id.user_register_submit));
        phoneLogin("13800138000", "fresh1");
    }

    /** The three sign-in buttons: the stand-in refuses, WeChat is asked for only when installed. */
    static void socialButtons(Activity a) {
        // Every refused social sign-in shows this message.
        String refused = "授权失败，无法登录";
        assertEquals(refused, click(a, R.id.user_login_qq));
        assertEquals(refused, click(a, R.id.user_login_sina));
        assertEquals(text(R.string.userlogin_install_noapp), click(a, R.id.user_login_wechat));
        // WeChat first reports that its app is missing; installing a package named com.tencent.mm
        // through the shadow package manager makes it try and be refused like the others.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wechat);
        assertEquals(refused, click(a, R.id.user_login_wechat));
    }

    @Test
    public void groupLogin() throws Exception {
        UserGroupLogin a = open(UserGroupLogin.class);
        socialButtons(a);
        type(a, R.id.user_login_account, "13800138000");
        type(a, R.id.user_login_password, "pass123");
        assertNull(click(a, R.id.user_login_btn));
        assertEquals("13800138000", loggedIn());
    }

    @Test
    public void socialLogin() {
        socialButtons(open(UserSocialLogin.class));
    }

    @Test
    public void unifiedLoginByIntent() throws Exception {
        UserJisLogin a = open(UserJisLogin.class);
        type(a, R.id.user_login_account, "reader@mail.example");
        assertFalse(enabled(a, R.id.user_login_btn));
        type(a, R.id.user_login_password, "read123");
        assertNull(click(a, R.id.user_login_btn));
        // This screen reports success by setting RESULT_OK as well as by finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("reader@mail.example", loggedIn());
        // A fresh screen checks the register and find-password links, which open the web screen at
        // URLs ending in those pages.
        a = open(UserJisLogin.class);
        a.findViewById(R.id.user_register_txt).performClick();
        assertTrue(next(a, WebviewActivity.class).getStringExtra("URL").endsWith("/register.html"));
        a.findViewById(R.id.user_updatepass_txt).performClick();
        assertTrue(next(a, WebviewActivity.class).getStringExtra("URL").endsWith("/findpwd.html"));
    }
}
