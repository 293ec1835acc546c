/*
 * Shows the user's saved items in a single-column list with paging and pull-to-refresh turned off.
 * Each resume asks the presenter for the list. The presenter answers through showList, which
 * replaces the adapter contents, or through showEmptyView, which clears them and attaches a
 * placeholder view. Tapping a row opens the matching entity through ListIntentMethod.
 */
package com.eldero.android.product.base.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.favorite.mvp.FavoriteConstract;
import com.eldero.android.product.base.favorite.mvp.FavoritePresenter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏
 *
 */
public class FavoriteActivity extends BaseActivity<FavoriteConstract.Presenter> implements FavoriteConstract.View {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView mListView;
    /**
     * Holds the flat list of entries, which the click handler reads through getList to map a
     * tapped row back to an entity.
     */
    private InfoListAdapter mListAdapter;
    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in initData reloads the list every time the screen returns to
        // the front, so it reflects changes made while another screen was open.
        presenter.queryList();
    }
    @Override
    protected void initView() {
        topTitleTv.setText(R.string.favorite_title);

        // The whole list comes from the single query in onResume, so paging and pull-to-refresh
        // stay off.
        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);
        mListAdapter = new InfoListAdapter(this);
        mListView.setAdapter(mListAdapter);
        // The click position is reduced by one before indexing the adapter list: a click reported
        // at position 1 opens entry 0.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                ListIntentMethod.intentActivity(FavoriteActivity.this,mListAdapter.getList().get(position - 1),""));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {
        presenter = new FavoritePresenter();
    }

    @Override
    public void showList(List<InfoListEntity.InfoEntity> list) {
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showEmptyView() {
        // Clears the adapter first so no stale rows remain behind the empty view, which is added
        // only once.
        mListAdapter.notifyRefresh(new ArrayList<>());
        if (mListView.getEmptyView() != null) return;
        // The view is inflated against the list only for layout parameters, then added to the
        // list's parent, which must be a ViewGroup. The match-parent params make it fill that
        // parent.
        View errorView = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.favorite_nodata_bg, mListView,
                false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(params);
        ((ViewGroup) mListView.getParent()).addView(errorView);
        mListView.setEmptyView(errorView);
    }
}
