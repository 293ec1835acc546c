package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Shows a channel's columns in a two-column grid; tapping a cell opens that column through
 * WrapFragmentActivity.
 */
public class ColumnLevelFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    public static final String CHANNEL_ID="CHANNEL_ID";
    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;


    private String channelid;

    /**
     * The channel id travels in the arguments bundle, so the fragment can be recreated by the
     * system without losing it.
     */
    public static ColumnLevelFragment newInstance(String channelid){
        Bundle b = new Bundle();
        b.putString(CHANNEL_ID,channelid);
        ColumnLevelFragment mFragment=new ColumnLevelFragment();
        mFragment.setArguments(b);
        return mFragment;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView() {

        // Without arguments channelid stays null and is passed to the presenter as null.
        final Bundle args = getArguments();
        if (args != null) {
            channelid = args.getString(CHANNEL_ID);
        }
        columnRv.setLayoutManager(new GridLayoutManager(getActivity(),2,GridLayoutManager.VERTICAL,false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // The cached list is loaded first and the network request follows, so showColumnList may
        // run twice and the adapter is rebuilt each time.
        presenter.getAllcolInfo(channelid,"");
        presenter.requestAllcolUrl(channelid,"");
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> resourceList) {
        ColumnLevelAdapter mAdapter=new ColumnLevelAdapter(resourceList);
        columnRv.setAdapter(mAdapter);
        // Uses the list captured for this adapter, so positions always match the rows it shows.
        mAdapter.setOnItemClickListener((view, position) -> WrapFragmentActivity.intent(getActivity(),resourceList.get(position)));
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
