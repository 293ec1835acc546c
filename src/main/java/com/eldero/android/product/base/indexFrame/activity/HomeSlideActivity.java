/*
 * Builds the home screen from the channel list that initData fetches once. Each channel becomes a
 * bottom RadioButton, and checking one replaces the content area with the fragment for that
 * channel's type. ProductMineFragment sits in an end-side drawer opened from the toolbar menu. A
 * ColumnScrollFragment registers itself through setFragment, and the activity clears that
 * reference on each channel switch. As a result, the back key only ever asks the current scroll
 * page to close its column manager.
 */
package com.eldero.android.product.base.indexFrame.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.ProductMineFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 首页：底部为一级频道（first.do），每个频道按类型显示其页面；
 * 频道类型："1"可滑动切换的栏目，"2"栏目格子，"3"轻应用
 */
public class HomeSlideActivity extends BaseActivity implements ColumnScrollFragment.HandleHomeListener {

    @ViewInject(R.id.home_bottom_rg)
    private RadioGroup bottomRg;
    @ViewInject(R.id.home_drawer)
    private DrawerLayout drawer;

    private ColumnScrollFragment scrollFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.home_slide_activity;
    }

    @Override
    protected void initView() {
        mToolbar.setNavigationIcon(null);
        topTitleTv.setText(R.string.app_name);
        // 右侧抽屉是"我的"页面，标题栏的"我的"打开它
        getSupportFragmentManager().beginTransaction().replace(R.id.home_right_fl, new ProductMineFragment()).commit();
        mToolbar.inflateMenu(R.menu.menu_home);
        // Any menu item opens the drawer; the listener does not check which item was tapped.
        mToolbar.setOnMenuItemClickListener(item -> {
            drawer.openDrawer(GravityCompat.END);
            return true;
        });
    }

    @Override
    protected void initData() {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getChannleUrl()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson fills ChannelList by field name, so the JSON must hold a "channels" array
                // whose items carry channelid, channelname and type.
                showChannels(new Gson().fromJson(result, ChannelList.class).channels);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showChannels(List<Channel> channels) {
        for (int i = 0; i < channels.size(); i++) {
            final Channel channel = channels.get(i);
            RadioButton item = (RadioButton) getLayoutInflater().inflate(R.layout.home_bottom_item, bottomRg, false);
            // i + 1 gives each button a distinct id, the key RadioGroup uses to keep only one
            // button checked.
            item.setId(i + 1);
            item.setText(channel.channelname);
            // The listener is attached before the button is added and before the first one is
            // checked, so the first check below already shows the first channel. Unchecking also
            // fires this listener, and the isChecked test ignores it.
            item.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    showChannel(channel);
                }
            });
            bottomRg.addView(item);
        }
        // With no channels nothing is checked and the content area stays empty.
        if (bottomRg.getChildCount() > 0) {
            ((RadioButton) bottomRg.getChildAt(0)).setChecked(true);
        }
    }

    private void showChannel(Channel channel) {
        Fragment fragment;
        switch (channel.type) {
            case "1":
                fragment = ColumnScrollFragment.newInstance(channel.channelid);
                break;
            case "2":
                fragment = ColumnLevelFragment.newInstance(channel.channelid);
                break;
            case "3":
                fragment = LightListFragment.newInstance(channel.channelid);
                break;
            // An unknown type returns before anything changes, so the current page and
            // scrollFragment stay as they were.
            default:
                return;
        }
        // 新的栏目页面在onStart中通过setFragment登记自己
        scrollFragment = null;
        // commit schedules the replacement to run later rather than at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content_fl, fragment).commit();
    }

    @Override
    public void hideBottomView() {
        bottomRg.setVisibility(View.GONE);
    }

    @Override
    public void showBottomView() {
        bottomRg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFragment(ColumnScrollFragment fragment) {
        scrollFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
            return;
        }
        // 栏目管理打开时先关闭它
        if (scrollFragment != null && scrollFragment.hideManagerFragment()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setPresenter() {
    }

    /** first.do返回的一级频道 */
    static class ChannelList {
        List<Channel> channels;
    }

    static class Channel {
        String channelid;
        String channelname;
        String type;
    }
}
