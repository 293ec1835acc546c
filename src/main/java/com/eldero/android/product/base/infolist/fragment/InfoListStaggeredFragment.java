/*
 * Shows the info entries for one resource id in a waterfall list backed by a single
 * InfolistStaggeredAdapter, using the same presenter contract as the plain list. initView reads
 * resourceId and isSearch from the arguments set by newInstance, then enables refresh and
 * load-more. The first visible moment triggers queryInfoList and requestRefresh. The presenter's
 * callbacks replace or append rows and toggle the progress bar and empty text. No item or
 * search-box click handling is set up.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListStaggeredFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Keys shared by newInstance and initView; there is no common-type key here.
     */
    public static final String IS_SEARCH= "IS_SEARCH";
    public static final String RESOURCE_ID = "RESOURCE_ID";
    private String resourceId;
    private int isSearch;
    private InfolistStaggeredAdapter mListAdapter;

    @ViewInject(R.id.waterfall_list)
    private WaterfallListView infoLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;

    /**
     * Packs the resource id and search flag into the fragment's arguments.
     */
    public static InfoListStaggeredFragment newInstance(String resourceId, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putInt(IS_SEARCH,isSearch);
        InfoListStaggeredFragment staggeredFragment = new InfoListStaggeredFragment();
        staggeredFragment.setArguments(bundle);
        return staggeredFragment;
    }


    @Override
    protected void onFirstUserVisible() {
        // Shows loading before both presenter calls, and relies on initView having set resourceId.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.queryInfoList(resourceId,BaseConfig.LIST_COUNT,false);
        presenter.requestRefresh(resourceId,BaseConfig.LIST_COUNT,false);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onUserInvisible() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_staggered_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Missing arguments leave resourceId null and isSearch 0, which hides the search box.
        if(bundle!=null){
            resourceId = bundle.getString(RESOURCE_ID,"");
            isSearch = bundle.getInt(IS_SEARCH,0);
        }

        //isSearch：首页是否展示搜索框，分别0：不展示,1：展示
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        //上下拉功能
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfolistStaggeredAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        //下拉刷新
        infoLv.setOnRefreshListener(() -> {
            presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
        });

        //上拉加载
        infoLv.setOnLoadListener(() -> {
            // An empty adapter ends the load-more state at once instead of sending a request.
            if (mListAdapter.getList().size() > 0) {
                InfoListEntity.InfoEntity infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String orderId = String.valueOf(infoEntity.getOrderId());
                String topId = String.valueOf(infoEntity.getTopId());
                String time = infoEntity.getTime();
                // Pages from the last row's top id, order id and time, with page size LIST_COUNT.
                presenter.requestMore(resourceId, topId, orderId, time, 2, BaseConfig.LIST_COUNT);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });
    }

    private void showInfo(){
        // Unlike showNodata, this shows no offline toast.
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    private void showNodata(){
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> infoEntityList) {
        showInfo();
        mListAdapter.notifyRefresh(infoEntityList);
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // Resets both list states, then picks the view from the adapter's list after
        // notifyRefresh, so an empty result shows nodataTv.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyRefresh(infoEntityList);
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerEntityList) {
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> bannerEntityList) {
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // A null or empty page shows a toast and sets loading as failed. notifyMore still receives
        // it.
        if (infoEntityList != null && infoEntityList.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showShort("没有更多内容");
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(infoEntityList);
    }

    @Override
    public void showRefreshError() {
        // Ends the refresh first, then keeps the existing rows if there are any, otherwise shows
        // the empty text.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void showMoreError() {
        // Shows a toast only when offline, and leaves the list able to retry load-more.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String message) {
        // Shows the message in the top prompt, then hides it after 2000 ms.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }


}
