/*
 * Feeds a ListView of comments from one internal list. notifyRefresh replaces that list,
 * notifyMore extends it and updataView edits it in place, and each one then calls
 * notifyDataSetChanged. getView binds name, time, text and like count, and the like view's
 * selected state follows isgood. A tap on the like view hands the comment id, row position and
 * current like state to OnPariseListener.
 */
package com.eldero.android.product.base.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.mvp.CommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：评论人、时间、内容、点赞
 */
public class CommentListAdapter extends BaseAdapter {

    /**
     * 点赞点击：评论id、位置、是否已赞
     */
    public interface OnPariseListener {
        void onParise(String commentId, int position, boolean isgood);
    }

    private final Context context;
    private List<CommentEntity.InfolistBean> list = new ArrayList<>();
    private OnPariseListener listener;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<CommentEntity.InfolistBean> getList() {
        return list;
    }

    public void setListener(OnPariseListener listener) {
        this.listener = listener;
    }

    public void notifyRefresh(List<CommentEntity.InfolistBean> refreshList) {
        // Copies the incoming list, so later changes to the caller's list do not reach the
        // adapter.
        list = new ArrayList<>(refreshList);
        notifyDataSetChanged();
    }

    public void notifyMore(List<CommentEntity.InfolistBean> moreList) {
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    /**
     * Marks the row as liked and adds one to its count, so 4 becomes 5, then redraws.
     */
    public void updataView(int position) {
        list.get(position).setGood();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        }
        // Rows are reused, so every field and the click listener are set again on each call;
        // otherwise a recycled row would keep the previous comment's values.
        CommentEntity.InfolistBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.comment_item_name)).setText(bean.getLgname());
        ((TextView) convertView.findViewById(R.id.comment_item_time)).setText(bean.getTime());
        ((TextView) convertView.findViewById(R.id.comment_item_content)).setText(bean.getContent());
        TextView goodTv = (TextView) convertView.findViewById(R.id.comment_item_good);
        goodTv.setText(String.valueOf(bean.getGoodnum()));
        goodTv.setSelected(bean.isIsgood());
        goodTv.setOnClickListener(v -> {
            if (listener != null) {
                // bean and position are fixed when the row is bound; because the listener is
                // replaced on every bind, a tap reports the comment the row shows now.
                listener.onParise(bean.getCommentid(), position, bean.isIsgood());
            }
        });
        return convertView;
    }
}
