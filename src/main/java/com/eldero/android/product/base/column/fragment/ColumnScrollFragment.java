/*
 * Shows one channel's columns as swipeable pages with tabs, and when havemore is true it also lets
 * the user open a child panel to add, delete and reorder columns. newInstance stores the
 * arguments, initView reads them, and initData asks the presenter for the locally stored columns
 * and then for a network refresh; showColumnList then rebuilds the pager adapter. The drop toggle
 * drives the panel: checking it hides the host's bottom bar and the tabs and adds a new
 * ColumnManagerFragment, and unchecking it reverses that. The manager's callbacks edit the shared
 * pagerAdapter. The host Activity must implement HandleHomeListener.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 *
 * 可滑动切换的栏目页面，havemore为true时可打开栏目管理页面进行增删和排序
 *
 */
public class ColumnScrollFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View{

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String  CHANNEL_ID="CHANNEL_ID";
    public static final String  HAVE_MORE="HAVE_MORE";
    /**
     * The host Activity, cast in onAttach and handed this fragment in onStart so the host can
     * reach it.
     */
    private HandleHomeListener mListener;
    @ViewInject(R.id.column_drop_tb)
    ToggleButton dropTb;
    @ViewInject(R.id.column_tl)
    TabLayout columnTl;
    @ViewInject(R.id.column_vp)
    ViewPager columnVp;
    @ViewInject(R.id.column_edit_tb)
    ToggleButton editTb;
    @ViewInject(R.id.column_description_tv)
    TextView descriptionTv;
    @ViewInject(R.id.column_line)
    View lineView;
    /**
     * A new instance is created each time the drop toggle is checked. The edit toggle that calls
     * into it only becomes visible in hideTablayout, after it has been assigned.
     */
    private ColumnManagerFragment managerFragment;

    private String channelid;
    private boolean havemore;
    /**
     * Replaced as a whole by showColumnList. The manager callbacks change whichever adapter was
     * built last.
     */
    private ColumnScrollAdapter pagerAdapter;


    /**
     * Defaults havemore to true, so column management is enabled.
     */
    public static ColumnScrollFragment newInstance(String channelId) {
        return newInstance(channelId,true);
    }

    public static ColumnScrollFragment newInstance(String channelId,boolean havemore) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelId);
        bundle.putBoolean(HAVE_MORE,havemore);
        ColumnScrollFragment columnScrollFragment = new ColumnScrollFragment();
        columnScrollFragment.setArguments(bundle);
        return columnScrollFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement HandleHomeListener fails at attach time with a
            // ClassCastException naming the context.
            mListener = (HandleHomeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_scorll_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments, channelid stays null and havemore keeps the field default false. This
        // differs from the true default used when a bundle lacks the key.
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID, "");
            havemore = bundle.getBoolean(HAVE_MORE,true);
        }
        // The management toggle and its divider only appear when havemore is set.
        dropTb.setVisibility(havemore?View.VISIBLE:View.GONE);
        lineView.setVisibility(havemore?View.VISIBLE:View.GONE);
        dropTb.setOnCheckedChangeListener((buttonView, isChecked) ->{
            dropOnClick(isChecked);
        });
        // Edit mode switches the manager into drag sorting and changes the hint text to match.
        editTb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                descriptionTv.setText(getString(R.string.column_drag_sorting));
                managerFragment.startEditMode();
            }else{
                descriptionTv.setText(getString(R.string.column_switch_text));
                managerFragment.finishEditMode();
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mListener != null) {
            mListener.setFragment(this);
        }
    }

    @Override
    protected void initData() {
        //请求本地数据
        presenter.getAllcolInfo(channelid,havemore?"1":"");
        //请求底层数据
        presenter.requestAllcolUrl(channelid,havemore?"1":"");
    }


    public void dropOnClick(boolean isChecked){
        // Resets the edit toggle so the panel never opens or closes while still in edit mode.
        editTb.setChecked(false);
        // 执行动画
        FragmentTransaction transaction =getChildFragmentManager().beginTransaction();
        // These animations apply to whichever replace or remove is committed below.
        transaction.setCustomAnimations(R.anim.fragment_up, R.anim.fragment_down);

        if(isChecked){
            if (mListener != null) {
                mListener.hideBottomView();
            }
            hideTablayout();
            //展示更多栏目列表
            managerFragment = ColumnManagerFragment.newInstance(channelid);
            transaction.replace(R.id.column_add_fl,managerFragment);
            managerFragment.setOnChangedListener(new ColumnManagerFragment.OnChangedListener() {
                @Override
                public void addColumn(ColumnEntity.ResourceEntity resourceEntity) {
                    Fragment fragment = FragmentFactory.getfromClassify(resourceEntity);
                    // An added column is appended as a new page built by FragmentFactory and
                    // titled with its resource name.
                    pagerAdapter.addItem(fragment,resourceEntity.getResourceName());
                }

                @Override
                public void deleteColumn(int position) {
                    pagerAdapter.delItem(position);
                    // Deleting or moving shifts page positions, so the pager jumps back to the
                    // first page.
                    columnVp.setCurrentItem(0);
                }

                @Override
                public void moveColumn(int startPos, int endPos) {
                    pagerAdapter.sort(startPos,endPos);
                    columnVp.setCurrentItem(0);
                }
            });
            // Tapping a column unchecks the drop toggle, which runs the closing branch of
            // dropOnClick, and then shows that column's page.
            managerFragment.setOnMineItemClickListener(position -> {
                dropTb.setChecked(false);
                columnVp.setCurrentItem(position);
            });

        }else{
            if (mListener != null) {
                mListener.showBottomView();
            }
            showTablayout();
            // The manager is null if the panel was never opened, so there is nothing to remove.
            if(managerFragment!=null)
                transaction.remove(managerFragment);
        }
        transaction.commit();
    }


    /**
     * 若更多栏目页面已展开则将其关闭
     * @return 是否执行了关闭
     */
    public boolean hideManagerFragment(){
        // Returns true only when the panel was open. Unchecking the toggle closes it through
        // dropOnClick(false).
        boolean isClose = false;
        if (dropTb.isChecked()) {
            dropTb.setChecked(false);
            isClose = true;
        }
        return isClose;
    }


    private void showTablayout(){
        editTb.setVisibility(View.GONE);
        columnTl.setVisibility(View.VISIBLE);
        descriptionTv.setVisibility(View.GONE);
    }

    /**
     * While the panel is open, the edit toggle and hint take the place of the tabs.
     */
    private void hideTablayout(){
        editTb.setVisibility(View.VISIBLE);
        descriptionTv.setVisibility(View.VISIBLE);
        columnTl.setVisibility(View.GONE);
    }




    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(List<ResourceEntity> resourceEntityList) {
        // Builds one fragment and one title per entry, in list order, so page index matches entry
        // index.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (ResourceEntity resourceEntity: resourceEntityList) {
            Fragment fragment = FragmentFactory.getfromClassify(resourceEntity);
            titleList.add(resourceEntity.getResourceName());
            fragmentList.add(fragment);
        }
        // The fragments are built even when the fragment is not attached, but the adapter and
        // views are only touched when it is.
        if(isAdded()) { //通过isAdded判断是否可以执行UI操作
            pagerAdapter = new ColumnScrollAdapter(getChildFragmentManager(), fragmentList, titleList);
            columnVp.setAdapter(pagerAdapter);
            columnTl.setupWithViewPager(columnVp);

            // Fewer than five tabs share the width; five or more scroll. For example, 4 titles
            // give MODE_FIXED and 5 give MODE_SCROLLABLE.
            if (titleList != null && titleList.size() < 5) {
                columnTl.setTabMode(TabLayout.MODE_FIXED);
            } else {
                columnTl.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }

    /**
     * Left empty, so this result changes nothing on screen.
     */
    @Override
    public void noShowColumnList(List<ResourceEntity> resourceEntityList) {

    }

    /**
     * Left empty; the current pages stay as they are.
     */
    @Override
    public void showNodataView() {

    }


    //宿主Activity需实现，用于控制底部栏的显示
    public interface HandleHomeListener {
        void hideBottomView();

        void showBottomView();

        /**
         * Called from onStart with this fragment each time it starts.
         */
        void setFragment(ColumnScrollFragment fragment);
    }
}
