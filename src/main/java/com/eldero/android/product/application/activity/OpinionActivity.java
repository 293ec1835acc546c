/*
 * Feedback screen: lists the signed-in user's past feedback and sends new feedback. initData reads
 * the login name from the local database and asks for the first page. Refresh and load-more
 * requests both go through requestList, which posts to the server and feeds the adapter. The
 * toolbar menu opens a CommentDialog whose text goes to submit, and a successful submit reloads
 * the list. Small static nested classes adapt the toolbar, list and long-press callbacks to
 * package-private methods of the activity.
 */
package com.eldero.android.product.application.activity;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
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
    /**
     * Stays empty when no user row exists or the database read fails, and is then sent as is.
     */
    private String loginname = "";

    @Override
    protected int getContentViewId() {
        return R.layout.opinion_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.opinion_title);
        mToolbar.inflateMenu(R.menu.menu_opinion);
        mToolbar.setOnMenuItemClickListener(MenuClickListener.create(this));
        // Deferred to a later main-thread message, since the menu item's view may not exist yet
        // while onCreate runs; disableMenuLongClick tolerates it still being absent.
        new Handler().post(MenuLongClickTask.create(this));
        // Auto load more is on, so reaching the end keeps paging until a short page or an error
        // sets loadFailed.
        listview.setCanLoadMore(true);
        listview.setAutoLoadMore(true);
        listview.setCanRefresh(true);
        mAdapter = new OpinionAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnLoadListener(LoadMoreListener.create(this));
        listview.setOnRefreshListener(RefreshListener.create(this));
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

    /**
     * Consumes every menu click. Only the write item acts: it creates a new dialog each time and
     * keeps the latest one in mDialog for submit to dismiss.
     */
    boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.opinion_write) {
            mDialog = new CommentDialog(this);
            mDialog.show();
            mDialog.setListener(new CommentDialog.OnSendListener() {
                @Override
                public void onSend(String content) {
                    // Text is trimmed before submit checks for empty, so whitespace-only input is
                    // rejected.
                    submit(content.trim());
                }
            });
        }
        return true;
    }

    static boolean ignoreLongClick(View view) {
        return false;
    }

    void disableMenuLongClick() {
        View v = mToolbar.findViewById(R.id.opinion_write);
        if (v != null) {
            // 菜单项不响应长按
            v.setOnLongClickListener(NoLongClickListener.create());
        }
    }

    void loadMore() {
        requestList(2);
    }

    void refresh() {
        requestList(1);
    }

    /**
     * Common body fields for both endpoints. uniquecode and tokenuuid come from the same Date, so
     * the hashed token always matches the timestamp that is sent.
     */
    private RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        Date now = new Date();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("version", "2.0");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("loginname", loginname);
        params.addBodyParameter("uniquecode", now.getTime() + "");
        // The token is the MD5 of the timestamp, a fixed string and BaseConfig.UUID, joined in
        // that order.
        params.addBodyParameter("tokenuuid", BaseRequestUrl.getInstance().md5(now.getTime() + "<token_salt>" + BaseConfig.UUID));
        return params;
    }

    /** type 1：刷新；2：加载比最后一条更早的反馈 */
    private void requestList(int type) {
        List<OpinionEntity> list = mAdapter.getList();
        // For type 2 the cursor is the sendtime of the last row in the adapter; a refresh or an
        // empty adapter sends an empty cursor.
        String sendtime = type == 2 && list.size() > 0 ? list.get(list.size() - 1).getSendtime() : "";
        // sendtime, type and loginname go into the URL and are also repeated as body fields.
        RequestParams params = params(BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginname));
        params.addBodyParameter("sendtime", sendtime);
        params.addBodyParameter("type", type + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OpinionEntity.OpinionList opinionList = new Gson().fromJson(result, OpinionEntity.OpinionList.class);
                // A response without a list leaves the adapter and loadFailed unchanged.
                if (opinionList.list != null) {
                    if (type == 1) {
                        mAdapter.notifyRefresh(opinionList.list);
                    } else {
                        mAdapter.notifyMore(opinionList.list);
                    }
                    // A page shorter than LIST_COUNT is taken as the end. If LIST_COUNT were 10, a
                    // page of 7 would set loadFailed and stop auto loading, while a full page of
                    // 10 would clear it.
                    listview.setLoadFailed(opinionList.list.size() < BaseConfig.LIST_COUNT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Marks the list as failed so auto loading stops; the footer shows the failed text
                // and a tap retries.
                listview.setLoadFailed(true);
                ToastUtils.showShort(R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success and after error alike. Both completion calls are made because
                // this callback serves refresh and load more; the call for the request not in
                // progress only resets state that was already idle.
                progressBar.setVisibility(View.GONE);
                // The empty text shows whenever the adapter is empty after any request, including
                // a failed first load.
                nodataTv.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                listview.onRefreshComplete();
                // Called after setLoadFailed, so a failed or short page keeps its failed footer
                // text instead of being reset.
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
                // Success means the response's result field is the string "true"; any other value,
                // including null, counts as failure.
                if ("true".equals(new Gson().fromJson(result, OpinionEntity.OpinionList.class).result)) {
                    // The dialog closes only on success, so it stays open after a failed send.
                    mDialog.dismiss();
                    ToastUtils.showShort(R.string.opinion_success);
                    // Reloads from the first page.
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

    /**
     * Adapts the toolbar callback to onMenuItemClick; the other nested listener classes below
     * follow the same pattern.
     */
    private static final class MenuClickListener implements Toolbar.OnMenuItemClickListener {

        private final OpinionActivity activity;

        private MenuClickListener(OpinionActivity activity) {
            this.activity = activity;
        }

        public static Toolbar.OnMenuItemClickListener create(OpinionActivity activity) {
            return new MenuClickListener(activity);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return this.activity.onMenuItemClick(item);
        }
    }

    /**
     * Runnable posted from initView to run disableMenuLongClick later.
     */
    private static final class MenuLongClickTask implements Runnable {

        private final OpinionActivity activity;

        private MenuLongClickTask(OpinionActivity activity) {
            this.activity = activity;
        }

        public static Runnable create(OpinionActivity activity) {
            return new MenuLongClickTask(activity);
        }

        @Override
        public void run() {
            this.activity.disableMenuLongClick();
        }
    }

    private static final class LoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {

        private final OpinionActivity activity;

        private LoadMoreListener(OpinionActivity activity) {
            this.activity = activity;
        }

        public static SingleLayoutListView.OnLoadMoreListener create(OpinionActivity activity) {
            return new LoadMoreListener(activity);
        }

        @Override
        public void onLoadMore() {
            this.activity.loadMore();
        }
    }

    private static final class RefreshListener implements SingleLayoutListView.OnRefreshListener {

        private final OpinionActivity activity;

        private RefreshListener(OpinionActivity activity) {
            this.activity = activity;
        }

        public static SingleLayoutListView.OnRefreshListener create(OpinionActivity activity) {
            return new RefreshListener(activity);
        }

        @Override
        public void onRefresh() {
            this.activity.refresh();
        }
    }

    private static final class NoLongClickListener implements View.OnLongClickListener {
        /**
         * Stateless, so one shared instance serves every view; the return value of ignoreLongClick
         * decides whether a long press is consumed.
         */
        private static final NoLongClickListener instance = new NoLongClickListener();

        private NoLongClickListener() {
        }

        public static View.OnLongClickListener create() {
            return instance;
        }

        @Override
        public boolean onLongClick(View view) {
            return OpinionActivity.ignoreLongClick(view);
        }
    }
}
