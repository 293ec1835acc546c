/*
 * Shows pushed messages in a pull-to-refresh list through InfoListAdapter. requestList builds the
 * message URL with an empty time for a refresh or the last row's time for more, then replaces or
 * appends the rows. onFinished hides the progress bar, shows or hides the no-data text and ends
 * both the refresh and load-more states. Tapping a row opens it through ListIntentMethod.
 */
package com.eldero.android.product.base.message.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 我的消息：推送过的消息列表，下拉刷新，按最后一条的推送时间加载更多，点击打开资讯
 */
public class MessageActivity extends BaseActivity {
    @ViewInject(R.id.message_listview)
    private SingleLayoutListView listview;
    @ViewInject(R.id.message_nodata)
    private TextView nodataTv;
    @ViewInject(R.id.message_progressbar)
    private ProgressBar progressBar;
    private InfoListAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.message_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.message_title);
        // With auto load more, reaching the end triggers the load listener; both listeners call
        // requestList.
        listview.setCanLoadMore(true);
        listview.setAutoLoadMore(true);
        listview.setCanRefresh(true);
        mAdapter = new InfoListAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnRefreshListener(() -> requestList(false));
        listview.setOnLoadListener(() -> requestList(true));
        // 列表有一行头部，位置减一
        listview.setOnItemClickListener((parent, view, position, id) ->
                ListIntentMethod.intentActivity(this, mAdapter.getList().get(position - 1), ""));
    }

    @Override
    protected void initData() {
        // The first load is a refresh, so it sends an empty time.
        requestList(false);
    }

    @Override
    public void setPresenter() {
    }

    /** 刷新取最新的一页；更多取最后一条之前推送的一页 */
    private void requestList(boolean more) {
        // The adapter's list is the paging source: the time of its last row marks where the next
        // page starts.
        List<InfoEntity> list = mAdapter.getList();
        // Only a load-more on a non-empty list sends a time; a refresh, or a load-more on an empty
        // list, sends an empty string.
        String sendtime = more && list.size() > 0 ? list.get(list.size() - 1).getTime() : "";
        String url;
        try {
            // 推送时间带空格，放进地址前编码
            url = BaseRequestUrl.getInstance().getMessageUrl(URLEncoder.encode(sendtime, "UTF-8"), more ? "1" : "0", 1);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run; it returns
            // without making a request.
            return;
        }
        x.http().get(new RequestParams(url), new Callback.CommonCallback<InfoListEntity>() {
            @Override
            public void onSuccess(InfoListEntity result) {
                // A null infolist changes nothing and leaves the load-more state as it was.
                if (result.getInfolist() != null) {
                    if (more) {
                        mAdapter.notifyMore(result.getInfolist());
                    } else {
                        mAdapter.notifyRefresh(result.getInfolist());
                    }
                    // Fewer rows than BaseConfig.LIST_COUNT sets the flag to true, for example 6
                    // rows against 10; a full page sets it to false.
                    listview.setLoadFailed(result.getInfolist().size() < BaseConfig.LIST_COUNT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listview.setLoadFailed(true);
                ToastUtils.showShort(R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so whichever pull state was active is ended,
                // and the no-data text follows the adapter count.
                progressBar.setVisibility(View.GONE);
                nodataTv.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                listview.onRefreshComplete();
                listview.onLoadMoreComplete();
            }
        });
    }
}
