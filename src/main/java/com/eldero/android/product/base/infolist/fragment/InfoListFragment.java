/*
 * Shows a pull-to-refresh, load-more list of info entries for one resource id. The common type
 * picks the adapter: "5" gets InfoListTwoAdapter and any other value gets InfoListAdapter.
 * initView reads the arguments that newInstance stored, then wires the list, the search box and
 * the listeners. The first time the page becomes visible it calls queryInfoList and then
 * requestRefresh on the presenter. The presenter replies through the View callbacks, which fill or
 * extend the active adapter and switch between the progress bar, the rows and the empty text.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfoListTwoAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Bundle keys written by newInstance and read back by initView, so both sides must use the
     * same constant.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
    public static final String IS_SEARCH= "IS_SEARCH";
    private String resourceId;
    private String commonType;
    private int isSearch;
    /**
     * Only one of these two adapters is ever created and the other stays null, which is why every
     * use sits behind the same "5" check on commonType.
     */
    private InfoListAdapter mListAdapter;
    private InfoListTwoAdapter mListTwoAdapter;

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;


    /**
     * Arguments travel through setArguments rather than fields, so initView can read them back
     * with getArguments.
     */
    public static InfoListFragment newInstance(String resourceId, String commonType, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putString(COMMON_TYPE,commonType);
        bundle.putInt(IS_SEARCH,isSearch);
        InfoListFragment infoListFragment = new InfoListFragment();
        infoListFragment.setArguments(bundle);
        return infoListFragment;
    }

    @Override
    protected void onFirstUserVisible() {
        // The progress bar stays up until a presenter callback hides it. resourceId must already
        // have been read in initView, or the requests carry null.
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
        // Releases all JCVideoPlayer playback and the adapter's audio when the page leaves view.
        // Type "5" skips this because mListAdapter is never built for it.
        if(!"5".equals(commonType)) {
            JCVideoPlayer.releaseAllVideos();
            mListAdapter.stopAudio();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: resourceId and commonType stay null
        // and isSearch stays 0, so the search box is hidden. "5".equals(null) is false, so
        // InfoListAdapter is used.
        if(bundle!=null){
            resourceId = bundle.getString(RESOURCE_ID,"");
            commonType = bundle.getString(COMMON_TYPE,"");
            isSearch = bundle.getInt(IS_SEARCH,0);
        }

        //isSearch：首页是否展示搜索框，分别0：不展示,1：展示
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        //上下拉功能
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        if("5".equals(commonType)){
            mListTwoAdapter = new InfoListTwoAdapter(getActivity());
            infoLv.setAdapter(mListTwoAdapter);
        }else{
            mListAdapter = new InfoListAdapter(getActivity());
            infoLv.setAdapter(mListAdapter);
        }

        //搜索点击事件
        searchRl.setOnClickListener(view -> {
            // The search screen receives the same resource id under the extra key "resourceid".
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchInfoActivity.class);
            intent.putExtra("resourceid",resourceId);
            startActivity(intent);
        });

        //下拉刷新
        infoLv.setOnRefreshListener(() -> {
            // A pull-down asks for a fresh first page, and that page replaces the rows in
            // showRefreshList.
            presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
        });

        //上拉加载
        infoLv.setOnLoadListener(() -> {
            // Starts from a new empty entity, so an empty list still sends a request, carrying
            // whatever values a new InfoEntity holds.
            InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
            if("5".equals(commonType)){
                if (mListTwoAdapter.getList().size() > 0) {
                    infoEntity = mListTwoAdapter.getList().get(mListTwoAdapter.getList().size() - 1);
                }
            }else{
                if (mListAdapter.getList().size() > 0) {
                    infoEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                }
            }

            String orderId = String.valueOf(infoEntity.getOrderId());
            String topId = String.valueOf(infoEntity.getTopId());
            String time = infoEntity.getTime();
            // Sends the last row's top id, order id and time with page size LIST_COUNT. The reply
            // arrives in showMoreInfoList or showMoreError.
            presenter.requestMore(resourceId, topId, orderId, time, 2, BaseConfig.LIST_COUNT);

        });

        //条目点击事件
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks that DoubleClickUtils reports as repeats are dropped.
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            if(!"5".equals(commonType)) {
                // The listener's position is one ahead of the list index, so position 1 opens
                // element 0. Rows of type "5" open nothing.
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 1), "");
            }
        });
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    private void showInfo(){
        // Warns when offline even while rows are shown, so earlier content stays visible alongside
        // the toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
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
    public void showLocalList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // Replaces the rows without touching the list view's refresh or load-more state.
        showInfo();

        if("5".equals(commonType)){
            mListTwoAdapter.notifyRefresh(infoEntityList);
        }else{
            mListAdapter.notifyRefresh(infoEntityList);
        }
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // Clears the failed flag and ends both the refresh and load-more animations before
        // swapping the data. The empty text is chosen from the list after the swap, so a refresh
        // with zero rows shows nodataTv.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();

        if("5".equals(commonType)){
            mListTwoAdapter.notifyRefresh(infoEntityList);
            if (mListTwoAdapter.getList() != null && mListTwoAdapter.getList().size() > 0) {
                showInfo();
            } else {
                showNodata();
            }
        }else{
            mListAdapter.notifyRefresh(infoEntityList);
            if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
                showInfo();
            } else {
                showNodata();
            }
        }
    }

    /**
     * Both banner callbacks are part of the View contract and do nothing here.
     */
    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerEntityList) {

    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> bannerEntityList) {
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // An empty or null page shows a toast and marks loading as failed. The page is still
        // handed to notifyMore.
        if (infoEntityList != null && infoEntityList.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showShort("没有更多内容");
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        if("5".equals(commonType)){
            mListTwoAdapter.notifyMore(infoEntityList);
        }else{
            mListAdapter.notifyMore(infoEntityList);
        }
    }

    @Override
    public void showRefreshError() {
        // Keeps the current rows. If any exist it only hides the progress bar, otherwise it shows
        // the empty text. Only the refresh animation is ended here.
        if("5".equals(commonType)){
            if (mListTwoAdapter.getList() != null && mListTwoAdapter.getList().size() > 0) {
                showInfo();
            } else {
                showNodata();
            }
        }else{
            if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
                showInfo();
            } else {
                showNodata();
            }
        }
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
    }

    @Override
    public void showMoreError() {
        // Clears the failed flag so another load-more attempt can start.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String message) {
        // The prompt hides itself 2000 ms later through postDelayed on the prompt view.
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }
}
