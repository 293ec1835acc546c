/*
 * Robolectric tests of the article screen, fed from the local portal's data. They cover the font
 * size taken from preferences and the font dialog, the comment count, collecting across
 * reopenings, sharing, video articles and lookups by resource id. info finds an article in
 * portal.data by id. open builds the activity and waits for its loading spinner to hide. click
 * clears DoubleClickUtils so every scripted tap counts as a single click. setUp clears collected
 * articles so each test begins with none.
 */
package com.eldero.android.product.base.article;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.lang.reflect.Field;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.portal();
        // Only rows with collect = 1 are removed. Other stored InfoEntity rows stay.
        x.getDb(MyApplication.daoConfig).delete(InfoEntity.class, WhereBuilder.b("collect", "=", 1));
    }

    /**
     * Each entry of the infos array goes through Gson, so the test passes the same data the portal
     * serves. An unknown id fails the test.
     */
    private InfoEntity info(String id) {
        for (Object o : portal.data.getAsJsonArray("infos")) {
            InfoEntity e = new Gson().fromJson(o.toString(), InfoEntity.class);
            if (id.equals(e.getInfoId())) return e;
        }
        throw new AssertionError(id);
    }

    private static ArticleActivity open(Intent intent) {
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // The article counts as loaded once its progress bar is GONE.
        TestSupport.waitFor(() -> a.findViewById(R.id.content_progressbarloading).getVisibility() == View.GONE);
        return a;
    }

    private ArticleActivity open(String id) {
        return open(new Intent().putExtra(ArticleFragment.INFO_ENTITY, info(id)));
    }

    /**
     * Assumes the WebView is the first child of its container.
     */
    private static WebView web(ArticleActivity a) {
        return (WebView) ((ViewGroup) a.findViewById(R.id.webview_linearlayout)).getChildAt(0);
    }

    /**
     * The resource the background was created from is the only way the collected state is read
     * here.
     */
    private static int background(ArticleActivity a) {
        return shadowOf(a.findViewById(R.id.content_collect).getBackground()).getCreatedFromResId();
    }

    /** A click a person makes, not a double click (DoubleClickUtils keeps the last click time). */
    public static void click(View v) throws Exception {
        // lastClickTime is static, so the target object is null. Setting it to zero puts the next
        // click far from the last one.
        Field last = DoubleClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        assertTrue(v.performClick());
        TestSupport.idle();
    }

    @Test
    public void readsArticleWithStoredFontSizeCommentCountAndFontDialog() throws Exception {
        // Position 0 is stored before opening, and the page is expected to render with 20px text.
        SPUtils.init().put("font_pos", 0);
        ArticleActivity a = open("1011");
        String html = shadowOf(web(a)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("一季度，烟台港") && html.contains("font-size:20px"));
        TextView num = (TextView) a.findViewById(R.id.comment_num_txt);
        TestSupport.waitFor(() -> "12".equals(num.getText().toString()));
        click(a.findViewById(R.id.font_set));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item 2. After OK, position 2 is stored and the page is zoomed through JavaScript
        // to 16px rather than reloaded.
        d.getListView().performItemClick(null, 2, 2);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, SPUtils.init().getInt("font_pos", 1));
        assertEquals("javascript:doZoom('16px')", shadowOf(web(a)).getLastLoadedUrl());
        shadowOf(a.getApplication()).checkActivities(true); // no app handles this scheme
        // With activity checks on, starting an intent nothing handles throws. A true result with
        // no exception shows the link is consumed by the client instead of loading in the page.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "weixin://dl/business"));
        a.onBackPressed();
        TestSupport.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectsAndCancelsAcrossReopening() throws Exception {
        ArticleActivity a = open("1011");
        click(a.findViewById(R.id.content_collect));
        assertEquals(R.drawable.article_collectbtn_press, background(a));
        // One tap leaves exactly one row for id 1011 with collect = 1.
        assertEquals(1, x.getDb(MyApplication.daoConfig).selector(InfoEntity.class).where("infoid", "=", "1011").and("collect", "=", 1).count());
        // A second activity for the same id reads its state from the database, so it opens already
        // collected.
        ArticleActivity b = open("1011");
        assertEquals(R.drawable.article_collectbtn_press, background(b));
        click(b.findViewById(R.id.content_collect));
        assertEquals(R.drawable.article_collectbtn, background(b));
        // Cancelling clears the flag, leaving no collected row at all.
        assertEquals(0, x.getDb(MyApplication.daoConfig).selector(InfoEntity.class).where("collect", "=", 1).count());
    }

    @Test
    public void shareOpensSendChooserWithTitleAndLink() throws Exception {
        ArticleActivity a = open("1011");
        click(a.findViewById(R.id.content_share));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("烟台港一季度货物吞吐量同比增长一成", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text only has to contain the share link. Any text around it is allowed.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://portal.example/jmportal/share/1011.html"));
    }

    @Test
    public void videoArticleShowsPlayerWithVideoAndImage() {
        ArticleActivity a = open("1012");
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) a.findViewById(R.id.video_viewstub);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Article 1012 is a video: its url goes to the player, and the thumbnail arrives
        // asynchronously, so the test waits for it.
        assertEquals("http://portal.example/jmportal/upload/v1012.mp4", player.url);
        TestSupport.waitFor(() -> player.thumbImageView.getDrawable() != null);
    }

    @Test
    public void resourceIdFetchesInfoDetailFirst() {
        // A resource id alone makes the screen fetch the info detail before rendering. Item 108's
        // body is what ends up in the page.
        ArticleActivity a = open(new Intent().putExtra(ArticleFragment.RESOURCE_ID, "108"));
        assertTrue(shadowOf(web(a)).getLastLoadDataWithBaseURL().data.contains("本门户由市政府办公室主办"));
    }

    @Test
    public void unknownColumnShowsNoData() {
        // The portal has nothing for id 999, so the no-data label and a toast appear.
        ArticleActivity a = open(new Intent().putExtra(ArticleFragment.RESOURCE_ID, "999"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals(a.getString(R.string.article_nodata), ShadowToast.getTextOfLatestToast());
        ArticleActivity bare = Robolectric.buildActivity(ArticleActivity.class, new Intent()).setup().get(); // neither info nor column
        // With neither extra, the comment bar stays GONE.
        assertEquals(View.GONE, bare.findViewById(R.id.iscommentr1).getVisibility());
    }
}
