/*
 * Shows a paged list of comments for one titleid, resourceid and ctype triple, which the static
 * intent method passes as extras. initData reads those extras and asks the presenter for the first
 * page. The presenter answers through the View methods: showRefreshList or showRefreshNoData after
 * a refresh, and showMoreList or showMoreNoData after a page load. Each next page uses the last
 * loaded comment's id as its cursor. writeOnClick opens a CommentDialog to submit a comment, and
 * refreshComment closes it and reloads the list when asked.
 */
package com.eldero.android.product.base.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.base.comment.mvp.CommentConstract;
import com.eldero.android.product.base.comment.mvp.CommentEntity;
import com.eldero.android.product.base.comment.mvp.CommentPresenter;
import com.eldero.android.product.view.CommentDialog;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CommentActivity extends BaseActivity<CommentConstract.Presenter> implements CommentConstract.View {

    private static final String TITLE_ID = "TITLE_ID";
    private static final String RESOURCE_ID = "RESOURCE_ID";
    private static final String CTYPE = "CTYPE";
    private String titleid = "";
    private String resourceid = "";
    private String ctype = "";
    @ViewInject(R.id.comment_list)
    private SingleLayoutListView listView;
    private CommentListAdapter mAdapter;

    private CommentDialog mDialog;
    @ViewInject(R.id.comment_nodata)
    private View nodateView;
    @ViewInject(R.id.comment_progressbar)
    private ProgressBar commentPb;

    public static void intent(Activity act, String titleid, String resourceid, String ctype) {
        Intent intent = new Intent();
        intent.putExtra(TITLE_ID, titleid);
        intent.putExtra(RESOURCE_ID, resourceid);
        intent.putExtra(CTYPE, ctype);
        intent.setClass(act, CommentActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.comment_infolist;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.comment_title);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        mAdapter = new CommentListAdapter(this);
        listView.setAdapter(mAdapter);

        // Pull-to-refresh always reloads from the start with the same triple, so no cursor is
        // passed.
        listView.setOnRefreshListener(() -> presenter.requestRefreshList(titleid, resourceid, ctype));
        listView.setOnLoadListener(() -> {
            // With no rows there is no cursor to page from, so the load-more state is just ended
            // instead of being left spinning.
            if (mAdapter.getList().size() > 0) {
                // The cursor is the id of the row at getCount() - 1; with 20 rows loaded, that is
                // row 19's commentid.
                String commentid = mAdapter.getList().get(mAdapter.getCount() - 1).getCommentid();
                presenter.requestMoreList(titleid, resourceid, commentid, ctype);
            } else {
                listView.onLoadMoreComplete();
            }
        });
        // An already-praised row only gets a toast; otherwise the position goes with the request
        // so refreshParise can update that single row.
        mAdapter.setListener((commentId, position, isgood) -> {
            if (isgood) {
                ToastUtils.showShort(R.string.parise_already);
            } else {
                presenter.requestParise(commentId, "", 3, position);
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null for a missing extra, which replaces the "" default.
            titleid = intent.getStringExtra(TITLE_ID);
            resourceid = intent.getStringExtra(RESOURCE_ID);
            ctype = intent.getStringExtra(CTYPE);
        }
        presenter.requestRefreshList(titleid, resourceid, ctype);
    }

    @Override
    public void setPresenter() {
        presenter = new CommentPresenter();
    }

    @Override
    public void showRefreshList(List<CommentEntity.InfolistBean> list) {
        // Reuses showRefreshNoData with an empty message to hide the progress bar, end the refresh
        // and set the empty view, with no toast.
        mAdapter.notifyRefresh(list);
        showRefreshNoData("");
    }

    @Override
    public void showMoreList(List<CommentEntity.InfolistBean> list) {
        // A successful page clears any earlier failed state before the rows are appended.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
        mAdapter.notifyMore(list);
    }

    @Override
    public void showRefreshNoData(String msg) {
        commentPb.setVisibility(View.GONE);
        listView.onRefreshComplete();
        // A null or empty message shows no toast.
        if (msg != null && !"".equals(msg)) {
            ToastUtils.showShort(msg);
        }
        commentPb.setVisibility(View.GONE);
        // The empty view follows the adapter's contents, not the message, so a failed refresh
        // after an earlier load still shows the old rows.
        if (mAdapter.getList().size() > 0) {
            nodateView.setVisibility(View.GONE);
        } else {
            nodateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMoreNoData(String msg) {
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();
    }

    @Override
    public void refreshComment(String msg, boolean isRefresh) {
        // mDialog is null until writeOnClick has run once, so it is checked before dismiss.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        ToastUtils.showShort(msg);
        // A list reload happens only when isRefresh is true; otherwise only the dialog is closed
        // and the toast shown.
        if (isRefresh) {
            presenter.requestRefreshList(titleid, resourceid, ctype);
        }
    }

    @Override
    public void refreshParise(int position) {
        mAdapter.updataView(position);
    }

    @Override
    public void showFailedToast(String toastStr) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        ToastUtils.showShort(toastStr);
    }

    public void writeOnClick(View view) {
        // Each click builds a new dialog and replaces the reference in mDialog.
        mDialog = new CommentDialog(this);
        mDialog.show();
        mDialog.setListener(content -> {
            // Empty raw input and whitespace-only input get different toasts; only the trimmed
            // text is submitted, with an empty address.
            if (!"".equals(content)) {
                String s = content.trim();
                if (!"".equals(s)) {
                    //提交评论
                    presenter.submitCommnet(titleid, resourceid, s, "", ctype);
                } else {
                    ToastUtils.showShort(R.string.comment_toast_two);
                }
            } else {
                ToastUtils.showShort(R.string.comment_toast_one);
            }
        });
    }
}
