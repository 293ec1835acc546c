package com.eldero.android.product.base.singleinfo;

import static com.eldero.android.product.base.article.ArticleActivityTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;
import com.eldero.android.product.base.webview.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleInfoFragmentTest {

    @Test
    public void showsInfoContentAndHandsLinksOn() throws Exception {
        TestSupport.portal();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleInfoFragment fragment = SingleInfoFragment.newInstance("108");
        // commitNow attaches the fragment synchronously, so getView returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = (WebView) fragment.getView().findViewById(R.id.singleinfo_webview);
        // The content arrives from the portal asynchronously, so the test waits until the web view
        // has been given data.
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("本门户由市政府办公室主办"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The URL passed is not looked at by the assertion; what matters is that finishing a page
        // loads the zoom script.
        client.onPageFinished(web, "");
        assertEquals("javascript:doZoom('18px')", shadowOf(web).getLastLoadedUrl());

        String js = html.substring(html.indexOf("js://"), html.indexOf('"', html.indexOf("js://")));
        assertTrue(client.shouldOverrideUrlLoading(web, js));
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://portal.example/jmportal/page/contact.html", browser.getStringExtra("URL"));
        assertEquals("联系我们", browser.getStringExtra("TITLE"));

        String pdf = "http://portal.example/jmportal/upload/rules.pdf";
        client.shouldOverrideUrlLoading(web, pdf);
        // click comes from ArticleActivityTest; pressing the dialog's positive button confirms
        // opening the file.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(pdf, view.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles this scheme
        // The client returns true for this scheme even though nothing can be started for it.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
    }
}
