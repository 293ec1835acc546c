/*
 * Checks the favorites screen from empty to filled. Two articles are collected through
 * ArticleActivity's collect button, and then a pause and resume of FavoriteActivity shows them and
 * a tap opens one. The InfoEntity table is wiped first, so only this test's collections are
 * counted.
 */
package com.eldero.android.product.base.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.article.ArticleActivityTest;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void listsCollectedArticlesAndOpensThem() throws Exception {
        PortalServer portal = TestSupport.portal();
        x.getDb(MyApplication.daoConfig).delete(InfoEntity.class);//the database outlives a test
        ActivityController<FavoriteActivity> favorites = Robolectric.buildActivity(FavoriteActivity.class).setup();
        ListView list = (ListView) favorites.get().findViewById(R.id.infolist);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        ViewGroup frame = (ViewGroup) list.getParent();
        // The child count is kept so that the reload below can be shown to add nothing to the
        // list's parent.
        int children = frame.getChildCount();
        favorites.pause().resume(); // still empty: the one empty view is reused
        assertEquals(children, frame.getChildCount());

        for (int i : new int[]{0, 1}) {
            // Entries 0 and 1 of the portal's own "infos" JSON become the two articles, each
            // passed as a parcelable extra.
            InfoEntity info = new Gson().fromJson(portal.data.getAsJsonArray("infos").get(i), InfoEntity.class);
            ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                    new Intent().putExtra(ArticleFragment.INFO_ENTITY, info)).setup().get();
            View collect = article.findViewById(R.id.content_collect);
            // The test waits until the collect button is enabled before tapping it.
            TestSupport.waitFor(collect::isEnabled);
            ArticleActivityTest.click(collect);
        }
        // The resume reloads the screen. After two collections the adapter reports 2 + 2 and the
        // empty view is hidden.
        favorites.pause().resume();
        assertEquals(2 + 2, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
        assertEquals("视频：养马岛春季海岸线", ((InfoEntity) list.getAdapter().getItem(1)).getInfotitle());

        // Position 2 opens ArticleActivity for the article with id 1011, passed in the INFO_ENTITY
        // extra.
        list.performItemClick(null, 2, 0);
        Intent opened = shadowOf(favorites.get()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1011", ((InfoEntity) opened.getParcelableExtra(ArticleFragment.INFO_ENTITY)).getInfoId());
    }
}
