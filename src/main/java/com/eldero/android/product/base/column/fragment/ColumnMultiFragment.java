package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * A vertical list of a category's columns. Some entries open a nested ColumnMultiActivity rather
 * than a content page.
 */
public class ColumnMultiFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    public static final String CATE_ID="CATE_ID";
    //  標記是否需要从网络请求返回数据
    public static final String NEED_REQUEST="NEED_REQUEST";
    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;

    @ViewInject(R.id.column_progressbar)
    private ProgressBar columnPb;
    @ViewInject(R.id.column_nodata_tv)
    private TextView nodataTv;

    private ColumnMultiAdapter mAdapter;
    /**
     * Defaults to "" so the presenter never receives null, even when there are no arguments.
     */
    private String cateId="";

    //标记 是否要请求网络拿栏目
    private boolean needRequest =true;

    public static ColumnMultiFragment newInstance(String cateid){
        return newInstance(cateid,true);
    }

    public static ColumnMultiFragment newInstance(String cateid,boolean needRequest){
        Bundle b = new Bundle();
        b.putString(CATE_ID,cateid);
        b.putBoolean(NEED_REQUEST,needRequest);
        ColumnMultiFragment mFragment=new ColumnMultiFragment();
        mFragment.setArguments(b);
        return mFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView() {

        final Bundle args = getArguments();
        if (args != null) {
            cateId = args.getString(CATE_ID,"");
            needRequest=args.getBoolean(NEED_REQUEST,true);
        }
        columnRv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created once here, and later results only swap its data.
        mAdapter=new ColumnMultiAdapter();
        columnRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The progress bar stays visible until a list arrives; if no result ever comes, it keeps
        // spinning.
        columnPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.getColInfo(cateId);
        if(needRequest){
            presenter.requestColUrl(cateId);
        }
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> resourceList) {
        mAdapter.notifyChanged(resourceList);
        // Hides the spinner on every result. The "no data" text shows only when the adapter count
        // is zero.
        if(mAdapter.getColumnCount()>0){
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.GONE);
        }else{
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
        }
        mAdapter.setOnItemClickListener((view, position) -> {
            // Only entries with both resource type "1" and inventtype "1" drill down into a nested
            // category; all others open as content.
            if("1".equals(resourceList.get(position).getResourceType())&&"1".equals(resourceList.get(position).getInventtype())){
                ColumnMultiActivity.intent(getActivity(),resourceList.get(position).getResourceId(),resourceList.get(position).getResourceName());
            }else {
                WrapFragmentActivity.intent(getActivity(),resourceList.get(position));
            }
        });
    }



    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> resourceHiddenList) {


    }

    @Override
    public void showNodataView() {

    }

    @Override
    public void setPresenter() {
        presenter=new ColumnPresenter();
    }
}
