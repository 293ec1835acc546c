/*
 * Shows one article by hosting an ArticleFragment built from the launch extras. Callers use
 * intent, which packs the InfoEntity and a from tag, and onCreate unpacks them on first creation
 * only. Back presses go first to the video player and otherwise become an RxBus event.
 */
package com.eldero.android.product.base.article.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * 文章详情页：承载ArticleFragment，返回键交给文章页（"article"事件）处理
 */
public class ArticleActivity extends AppCompatActivity {

    public static void intentArticle(Activity activity, InfoEntity entity, String from) {
        intent(activity, entity, from);
    }

    public static void intent(Context context, InfoEntity entity, String from) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(ArticleFragment.INFO_ENTITY, entity);
        intent.putExtra(ArticleFragment.FROM, from);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_activity);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            InfoEntity entity = intent.getParcelableExtra(ArticleFragment.INFO_ENTITY);
            String resourceId = intent.getStringExtra(ArticleFragment.RESOURCE_ID);//只有栏目id时先请求资讯详情
            // Without an entity, the fragment gets empty type and video fields plus the resource
            // id.
            ArticleFragment fragment = entity == null
                    ? ArticleFragment.newInstance(null, resourceId, "", "", "", intent.getStringExtra(ArticleFragment.FROM))
                    : ArticleFragment.newInstance(entity, resourceId, entity.getInfotype(), entity.getVideourl(), entity.getVideoimg(),
                    intent.getStringExtra(ArticleFragment.FROM));
            getSupportFragmentManager().beginTransaction().add(R.id.article_container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Lets a fullscreen player handle the press first, and returns early when it did.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // super.onBackPressed is never called, so this method does not itself close the activity.
        RxBus.getInstace().post("article", null);
    }
}
