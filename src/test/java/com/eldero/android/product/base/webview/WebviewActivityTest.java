/*
 * Robolectric tests that drive WebviewActivity the way a loading page would, by firing its web
 * view client's callbacks by hand and clicking its top-bar buttons. open() calls
 * TestSupport.portal() before building the activity with the page address and title as intent
 * extras, and web() finds the SystemWebView by id. Assertions read what the shadow of that web
 * view recorded (the last loaded URL and the reload and goBack counts) and what the shadow
 * activity recorded as started, rather than any rendered page.
 */
package com.eldero.android.product.base.webview;

import static com.eldero.android.product.base.article.ArticleActivityTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.webview.activity.WebviewActivity;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private static final String PAGE = "http://portal.example/jmportal/page/guide.html";

    /**
     * setup() carries the activity through create, start and resume, and TestSupport.idle() runs
     * before it is returned, so each test begins from the state after both.
     */
    private static WebviewActivity open(String title) throws Exception {
        TestSupport.portal();
        Intent intent = new Intent().putExtra("URL", PAGE).putExtra("TITLE", title).putExtra("ISGOBACK", "0").putExtra("TOP_TYOE", "0");
        WebviewActivity a = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        TestSupport.idle();
        return a;
    }

    private static SystemWebView web(WebviewActivity a) {
        return (SystemWebView) a.findViewById(R.id.cordova_webview);
    }

    @Test
    public void loadsPageWithItsTitleThenRefreshBackClose() throws Exception {
        // With a null title the bar is expected to show the web view's own title once the page
        // finishes.
        WebviewActivity a = open(null);
        SystemWebView web = web(a);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // History to go back to is faked before the page-finished callback is fired by hand, and
        // the close button is then expected to be visible.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(web.getTitle(), ((TextView) a.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_close_r1).getVisibility());
        // Refresh reloads once, back calls goBack once and leaves the activity open while history
        // exists, and close then finishes it.
        click(a.findViewById(R.id.top_refresh_r1));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        click(a.findViewById(R.id.top_back_rl));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.top_close_r1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedLoadRetriesThenAttachmentAsksAndBackAddressCloses() throws Exception {
        WebviewActivity a = open("指南");
        SystemWebView web = web(a);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String failing = "http://portal.example/jmportal/page/missing.html";
        // An error followed by the finish of the same address is expected to show the error layout
        // and keep the title given in the intent.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", failing);
        client.onPageFinished(web, failing);
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_rl).getVisibility());
        assertEquals("指南", ((TextView) a.findViewById(R.id.webview_title)).getText().toString());
        // Refresh after a failure is expected to load the failing address again, and a finish with
        // no error in between hides the error layout.
        click(a.findViewById(R.id.top_refresh_r1));
        assertEquals(failing, shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, failing);
        assertEquals(View.GONE, a.findViewById(R.id.error_rl).getVisibility());

        String pdf = "http://portal.example/jmportal/upload/rules.pdf";
        assertTrue(client.shouldOverrideUrlLoading(web, pdf)); // not loaded: only the dialog opens it
        TestSupport.idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The positive button hands the file on through an ACTION_VIEW intent for the same
        // address, and the activity stays open.
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(pdf, view.getDataString());
        assertFalse(a.isFinishing());
        // An address ending in back is intercepted as well and finishes the activity instead of
        // being loaded.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://portal.example/jmportal/page/back"));
        assertTrue(a.isFinishing());
    }
}
