/*
 * Backs a ViewPager of column pages with three parallel lists: fragments, titles and ids. addItem,
 * delItem and sort always change all three together at the same index. Each page gets an id from a
 * counter that only goes up, and getItemId returns it, so FragmentPagerAdapter can still find a
 * moved page's fragment. getItemPosition answers with the fragment's current index, or
 * POSITION_NONE once it is gone, so notifyDataSetChanged moves or removes pages.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页面的ViewPager适配器：每个栏目一个fragment和一个标题，可增删和排序
 */
public class ColumnScrollAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    private final List<String> titleList;
    /** 每个fragment固定的id，增删排序后FragmentPagerAdapter仍能找到对应的fragment */
    private final List<Long> idList = new ArrayList<>();
    private long nextId = 0;

    /**
     * The fragment and title lists are the caller's own; changing them directly instead of through
     * this adapter leaves idList out of step.
     */
    public ColumnScrollAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
        for (int i = 0; i < fragmentList.size(); i++) {
            idList.add(nextId++);
        }
    }

    public void addItem(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
        idList.add(nextId++);
        notifyDataSetChanged();
    }

    public void delItem(int position) {
        fragmentList.remove(position);
        titleList.remove(position);
        idList.remove(position);
        notifyDataSetChanged();
    }

    /** 把from位置的栏目移到to位置 */
    public void sort(int from, int to) {
        // remove shifts later items down before add inserts: for [A,B,C,D], sort(0,2) removes A to
        // give [B,C,D], then inserts it at 2 to give [B,C,A,D].
        fragmentList.add(to, fragmentList.remove(from));
        titleList.add(to, titleList.remove(from));
        idList.add(to, idList.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return idList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragmentList.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
