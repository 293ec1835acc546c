package com.eldero.android.product.application.activity;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.adapter.OpinionAdapter;
import com.eldero.android.product.application.entity.OpinionEntity;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.view.CommentDialog;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.Date;
import java.util.List;

/**
 * 意见反馈：我的反馈列表（下拉刷新、加载更多），菜单打开输入框提交反馈。
 * 监听器由OpinionActivity$$Lambda$1~5生成，本类不另写lambda。
 */
public class OpinionActivity extends BaseActivity {
    @ViewInject(R.id.opinion_listview)
    private SingleLayoutListView listview;
    @ViewInject(R.id.opinion_nodata)
    private TextView nodataTv;
    @ViewInject(R.id.opinion_progressbar)
    private ProgressBar progressBar;
    private OpinionAdapter mAdapter;
    private CommentDialog mDialog;
    private String loginname = "";

    @Override
    protected int getContentViewId() {
        return R.layout.opinion_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.opinion_title);
        mToolbar.inflateMenu(R.menu.menu_opinion);
        mToolbar.setOnMenuItemClickListener(OpinionActivity$$Lambda$1.lambdaFactory$(this));
        new Handler().post(OpinionActivity$$Lambda$2.lambdaFactory$(this));
        listview.setCanLoadMore(true);
        listview.setAutoLoadMore(true);
        listview.setCanRefresh(true);
        mAdapter = new OpinionAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnLoadListener(OpinionActivity$$Lambda$3.lambdaFactory$(this));
        listview.setOnRefreshListener(OpinionActivity$$Lambda$4.lambdaFactory$(this));
    }

    @Override
    protected void initData() {
        try {
            UserInfoEntity user = x.getDb(MyApplication.daoConfig).findFirst(UserInfoEntity.class);
            if (user != null) {
                loginname = user.getLoginid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestList(1);
    }

    @Override
    public void setPresenter() {
    }

    boolean _lambda$initView$0(MenuItem item) {
        if (item.getItemId() == R.id.opinion_write) {
            mDialog = new CommentDialog(this);
            mDialog.show();
            mDialog.setListener(new CommentDialog.OnSendListener() {
                @Override
                public void onSend(String content) {
                    submit(content.trim());
                }
            });
        }
        return true;
    }

    static boolean _lambda$null$1(View view) {
        return false;
    }

    void _lambda$initView$2() {
        View v = mToolbar.findViewById(R.id.opinion_write);
        if (v != null) {
            // 菜单项不响应长按
            v.setOnLongClickListener(OpinionActivity$$Lambda$5.lambdaFactory$());
        }
    }

    void _lambda$initView$3() {
        requestList(2);
    }

    void _lambda$initView$4() {
        requestList(1);
    }

    private RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        Date now = new Date();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("version", "2.0");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("loginname", loginname);
        params.addBodyParameter("uniquecode", now.getTime() + "");
        params.addBodyParameter("tokenuuid", BaseRequestUrl.getInstance().md5(now.getTime() + "<token_salt>" + BaseConfig.UUID));
        return params;
    }

    /** type 1：刷新；2：加载比最后一条更早的反馈 */
    private void requestList(int type) {
        List<OpinionEntity> list = mAdapter.getList();
        String sendtime = type == 2 && list.size() > 0 ? list.get(list.size() - 1).getSendtime() : "";
        RequestParams params = params(BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginname));
        params.addBodyParameter("sendtime", sendtime);
        params.addBodyParameter("type", type + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OpinionEntity.OpinionList opinionList = new Gson().fromJson(result, OpinionEntity.OpinionList.class);
                if (opinionList.list != null) {
                    if (type == 1) {
                        mAdapter.notifyRefresh(opinionList.list);
                    } else {
                        mAdapter.notifyMore(opinionList.list);
                    }
                    listview.setLoadFailed(opinionList.list.size() < BaseConfig.LIST_COUNT);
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
                progressBar.setVisibility(View.GONE);
                nodataTv.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                listview.onRefreshComplete();
                listview.onLoadMoreComplete();
            }
        });
    }

    /** 提交反馈，成功后刷新列表 */
    private void submit(String content) {
        if (content.isEmpty()) {
            ToastUtils.showShort(R.string.opinion_empty);
            return;
        }
        RequestParams params = params(BaseRequestUrl.getInstance().responseOpinion());
        params.addBodyParameter("content", content);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if ("true".equals(new Gson().fromJson(result, OpinionEntity.OpinionList.class).result)) {
                    mDialog.dismiss();
                    ToastUtils.showShort(R.string.opinion_success);
                    requestList(1);
                } else {
                    ToastUtils.showShort(R.string.opinion_fail);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(R.string.opinion_fail);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
