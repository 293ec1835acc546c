package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 栏目管理页面
 */
public class ColumnManagerFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View, OnStartDragListener {
    /**
     * Same key value as ColumnLevelFragment.CHANNEL_ID, but the two constants are separate and can
     * drift apart.
     */
    public static final String CHANNEL_ID="CHANNEL_ID";
    @ViewInject(R.id.mine_channel_rv)
    RecyclerView mineRv;
    @ViewInject(R.id.more_rv)
    RecyclerView moreRv;

    private ColumnManagerAdapter mineAdapter;
    private ColumnManagerAdapter moreAdapter;

    private ItemTouchHelper itemTouchHelper;

    private String channelid;

    //  标记我的栏目点击接口实现
    private OnMineItemClickListener mOnMineItemClickListener;
    //  标记栏目增加删除，排序变化接口实现
    private OnChangedListener mOnChangedListener;

    public static ColumnManagerFragment newInstance(String channelid){
        Bundle b = new Bundle();
        b.putString(CHANNEL_ID,channelid);
        ColumnManagerFragment mFragment=new ColumnManagerFragment();
        mFragment.setArguments(b);
        return mFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initView() {
        // Four cells per row for the "mine" columns; the "more" list below is a single vertical
        // list.
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(),4,LinearLayoutManager.VERTICAL,false));
        mineRv.setItemAnimator(new DefaultItemAnimator());

        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void initData() {
        final Bundle args = getArguments();
        if (args != null) {
            // Arguments are read here rather than in initView, so channelid must not be used
            // before initData runs.
            channelid = args.getString(CHANNEL_ID);
        }
        // Two loads: "0" and "1" select the two groups, which come back through showColumnList and
        // noShowColumnList.
        presenter.getAllcolInfo(channelid,"0");
        presenter.getAllcolInfo(channelid,"1");


    }

    /**
     * Must run after mineAdapter is created, because the callback holds that adapter instance. It
     * is rebuilt on every showColumnList.
     */
    private void initItemDragHelper() {
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(mineRv);
        mineAdapter.setItemDragHelperCallback(itemDragHelperCallback);
    }

    /**
     * 进入编辑状态
     */
    public void startEditMode(){
        // Both edit-mode methods do nothing until the first list has arrived and mineAdapter
        // exists.
        if(mineAdapter!=null){
            mineAdapter.setEdit(true);
        }
    }

    /**
     * 结束编辑状态
     */
    public void finishEditMode(){
        if(mineAdapter!=null){
            mineAdapter.setEdit(false);
        }
    }

    @Override
    public void setPresenter() {
        presenter=new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> mineList) {

        // The 0 and 1 flags match the isShow values "1" and "0" given to each group.
        mineAdapter=new ColumnManagerAdapter(mineList,0,this);
        mineRv.setAdapter(mineAdapter);
        initItemDragHelper();
        mineAdapter.setOnItemClickListener((view, position) -> {
            if(mineAdapter.isEdit()){   //  处于编辑状态
                // Items before BaseConfig.CANDELETECOLUMNNUM are pinned and ignore taps while
                // editing.
                if(position>=BaseConfig.CANDELETECOLUMNNUM){
                    ColumnEntity.ResourceEntity model= mineAdapter.getList().get(position);
                    model.setIsShow("0");   //  从我的置顶移除，加载到更多
                    // If the "more" list never loaded, a list is built from this one item, which
                    // also creates moreAdapter and its click handler.
                    if(moreAdapter==null){
                        List<ColumnEntity.ResourceEntity> morelist=new ArrayList<>();
                        morelist.add(0, model);
                        noShowColumnList(morelist);
                    }else {
                        moreAdapter.add(0, model);
                    }
                    // The position is read before the delete, so deleteColumn receives the index
                    // the item had.
                    mineAdapter.delete(position);
                    moreRv.scrollToPosition(0); //保持删除的数据显示在顶部
                    presenter.updateIsShow(model,channelid);
                    if(mOnChangedListener!=null){
                        mOnChangedListener.deleteColumn(position);
                    }
                }
            }else {  //   不在编辑状态下，回调栏目点击
                if(mOnMineItemClickListener!=null){
                    mOnMineItemClickListener.onItemClick(position);
                }

            }
        });

        mineAdapter.setMoveListener((fromPosition, toPosition) -> {
            //  滑动事件回馈接口
            presenter.updateOrderId(mineAdapter.getList(),channelid);

            if(mOnChangedListener!=null){
                mOnChangedListener.moveColumn(fromPosition, toPosition);
            }
        });

    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> morelist) {
        // Replaces any existing adapter; items added to the old one are dropped.
        moreAdapter=new ColumnManagerAdapter(morelist,1,this);
        moreRv.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener((view, position) -> {
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            // Guards against a negative position reported while a row is being removed or
            // animated.
            if(position<0){  //    点击位置异常数据,直接返回
                return;
            }
            ColumnEntity.ResourceEntity model= moreAdapter.getList().get(position);

            model.setIsShow("1");
            // If the "mine" list never loaded, an empty one is built, with its adapter and click
            // handler.
            if(mineAdapter==null){
                showColumnList(new ArrayList<>());
            }
            // Takes the order id from the last "mine" item, so the added item goes to the end; into
            // an empty list the item keeps its own order id.
            if(mineAdapter.getItemCount()>0){
                ColumnEntity.ResourceEntity selectmodel= mineAdapter.getList().get(mineAdapter.getItemCount()-1);

                // For example, with a last order id of 7 the new item gets 8.
                model.setOrderid(selectmodel.getOrderid()+1);
            }
            mineAdapter.add(mineAdapter.getItemCount(),model);
            moreAdapter.delete(position);
            presenter.updateIsShow(model,channelid);
            if(mOnChangedListener!=null){
                mOnChangedListener.addColumn(model);
            }
        });

    }

    @Override
    public void showNodataView() {

    }

    /**
     * 拖拽事件回调方法
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Requires initItemDragHelper to have run; before the first list arrives itemTouchHelper
        // is null.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * 栏目点击化时接口
     */
    public interface  OnMineItemClickListener{
        void onItemClick(int position);
    }

    public void setOnMineItemClickListener(OnMineItemClickListener onMineItemClickListener){
        this.mOnMineItemClickListener=onMineItemClickListener;
    }

    /**
     * The owner is told of moves, additions and deletions so it can keep its own column tabs in
     * step.
     */
    public interface OnChangedListener{
        void moveColumn(int fromPosition, int toPosition);
        void addColumn(ColumnEntity.ResourceEntity model);
        void deleteColumn(int position);
    }

    public void setOnChangedListener(OnChangedListener onChangedListener){
        this.mOnChangedListener=onChangedListener;
    }
}
