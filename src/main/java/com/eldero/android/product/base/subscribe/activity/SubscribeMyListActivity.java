/*
 * Lists the resources the user has subscribed to, and links to SubscribeListActivity to add more.
 * A tap opens the resource, and a long press opens a dialog to pin, unpin or remove it. initData
 * calls queryMycates, requests all resources with an empty class id, and reloads on each
 * "subscribe" RxBus event. A non-empty result in showResourceList triggers requestMyCateslist,
 * whose result fills the adapter in showMyList. The long-press handler sets poi and creates
 * mAlertDialog. The removal callbacks refreshItem and resetItem then use both, so they need
 * showDialog to have run first.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeMyListActivity extends BaseActivity<SubscribeConstract.Presenter> implements SubscribeConstract.View {
  @ViewInject(R.id.my_subscribe_info_list) public SingleLayoutListView listview;
  private SubscribeMyListAdapter mAdapter;
  @ViewInject(R.id.nodata_layout) private LinearLayout nodatalayout;
  @ViewInject(R.id.my_subscribe_progressbar) private ProgressBar progressBar;
  @ViewInject(R.id.my_subscribe_add) private TextView addTv;
  /**
   * A new dialog is built on every long press, and this field always points to the latest one.
   */
  private AlertDialog mAlertDialog;
  private static final String LOGID_ID = "LOGID_ID";
  /**
   * Adapter index of the last long-pressed row.
   */
  private int poi;
  private String loginId;

  public static void intent(Activity activity, String loginId){
    Intent intent=new Intent();
    intent.putExtra(LOGID_ID,loginId);
    intent.setClass(activity,SubscribeMyListActivity.class);
    activity.startActivity(intent);
  }


  @Override protected int getContentViewId() {
    return R.layout.subscribe_my_infolist;
  }

  @Override protected void initView() {
    loginId=getIntent().getStringExtra(LOGID_ID);
    // Every menu item click returns true, but only the add item opens SubscribeListActivity with
    // the same login id.
    mToolbar.inflateMenu(R.menu.menu_subscribe);
    mToolbar.setOnMenuItemClickListener((MenuItem item) -> {
      if(item.getItemId()==R.id.subscribe_add){
        SubscribeListActivity.intent(SubscribeMyListActivity.this,loginId);
      }
      return true;
    });
    // The lookup is posted so it runs after the toolbar has handled the inflated menu. If no view
    // is found, no listener is set.
    new Handler().post(() -> {
      View v = mToolbar.findViewById(R.id.subscribe_add);
      if(v!=null){
        // swallow long presses on the menu item
        v.setOnLongClickListener(v1 -> false);
      }
    });
    topTitleTv.setText(R.string.subscribe_my_title);
    progressBar.setVisibility(View.VISIBLE);
    // Pull-to-refresh and load-more are off, so the list changes only through presenter callbacks
    // and RxBus.
    listview.setCanLoadMore(false);
    listview.setAutoLoadMore(false);
    listview.setCanRefresh(false);
    mAdapter = new SubscribeMyListAdapter(this);
    listview.setAdapter(mAdapter);
    // List positions are one ahead of adapter indexes, so position 3 opens the dialog for element
    // 2. Returning true consumes the press so the click listener does not also fire.
    listview.setOnItemLongClickListener((parent, view, position, id) -> {
      poi=position-1;
      showDialog(mAdapter.getList().get(poi));
      return true;
    });
    // The subscription fields are copied one by one into a ColumnEntity.ResourceEntity, the type
    // WrapFragmentActivity opens. Position 1 maps to element 0, the same shift used for long
    // presses.
    listview.setOnItemClickListener((AdapterView<?> adapterView, View view, int position, long id)->{
      SubscribeEntity.ResourceBean entity  = mAdapter.getList().get(position-1);
      ColumnEntity.ResourceEntity resourceEntity = new ColumnEntity.ResourceEntity();
      resourceEntity.setResourceId(entity.getResourceid());
      resourceEntity.setResourceName(entity.getResourcename());
      resourceEntity.setResourceType(entity.getResourcetype());
      resourceEntity.setCommonType(entity.getCommontype());
      resourceEntity.setHudongType(entity.getHudongtype());
      resourceEntity.setHudongUrl(entity.getHudongurl());
      resourceEntity.setIslogin(entity.getIslogin());
      resourceEntity.setBannerid(entity.getBannerid());
      resourceEntity.setWeibotype(entity.getWeibotype());
      resourceEntity.setIssearch(Integer.valueOf(entity.getIssearch()));
      WrapFragmentActivity.intent(SubscribeMyListActivity.this, resourceEntity);
    });
    addTv.setOnClickListener(view -> SubscribeListActivity.intent(this,loginId));
  }

  @Override protected void initData() {
    //通过数据库获取我订阅内容
    presenter.queryMycates();
    //从网络获取所有订阅数据
    presenter.requestBookcates("");
    //接收刷新信息
    RxBus.getInstace().toObservable("subscribe").compose(bindToLifecycle()).subscribe(rxEventMsg -> {
      presenter.queryMycates();
    });
  }

  @Override public void setPresenter() {
    presenter = new SubscribePresenter();
  }

  @Override public void showClassList(List<SubscribeClassifyEntity.ClassesBean> list) {

  }

  /**
   * A non-empty full resource list is used as the signal to fetch this user's subscriptions.
   * Otherwise the empty state is shown.
   */
  @Override public void showResourceList(List<SubscribeEntity.ResourceBean> list) {
    if(list!=null&&list.size()>0){
      presenter.requestMyCateslist(loginId);
    }else{
      showErrorView();
    }
  }

  @Override public void showMyList(List<SubscribeEntity.ResourceBean> list) {
    mAdapter.notifyChanged(list);
    showErrorView();
  }

  @Override public void showErrorView() {
    progressBar.setVisibility(View.GONE);
    if(mAdapter.getList().size()>0){
      nodatalayout.setVisibility(View.GONE);
    }else{
      nodatalayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Removal succeeded: the row at poi, not the postion argument, is dropped from the adapter's
   * list. The empty view is then rechecked.
   */
  @Override public void refreshItem(int postion, int resourceType) {
    mAlertDialog.dismiss();
    mAdapter.getList().remove(poi);
    mAdapter.notifyDataSetChanged();
    showErrorView();
  }

  /**
   * Removal did not go through, so only the dialog closes and the list stays as it was.
   */
  @Override public void resetItem(int postion, int resourceType) {
    mAlertDialog.dismiss();
  }

  @Override public void showErrorMessage(String message) {
    ToastUtils.showShort(message);
  }

  /**
   * The dialog is shown before its content view is set. Its width is 85% of the screen, so 1080 px
   * gives (int) 918.0 = 918.
   */
  private void showDialog(SubscribeEntity.ResourceBean entity) {
    mAlertDialog = new AlertDialog.Builder(this).create();
    mAlertDialog.setCanceledOnTouchOutside(true);
    Window window = mAlertDialog.getWindow();
    mAlertDialog.show();
    if (window != null) {
      window.setContentView(R.layout.subscribe_dialog);
      window.setGravity(Gravity.CENTER);
      window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      WindowManager windowManager = getWindowManager();
      DisplayMetrics dm = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(dm);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = (int) (dm.widthPixels * 0.85); // 设置宽度
      window.setAttributes(lp);
      TextView titleName = window.findViewById(R.id.dialog_title);
      TextView stick = window.findViewById(R.id.dialog_stick);
      TextView cancle = window.findViewById(R.id.dialog_cancle);
      ProgressBar progress = window.findViewById(R.id.dialog_progressbar);
      titleName.setText(entity.getResourcename());
      // A non-zero topid marks a pinned entry, so the button offers unpinning. Otherwise it offers
      // pinning.
      if(entity.getTopid()!=0){
        stick.setText(R.string.subscribe_top_cancle);
      }else{
        stick.setText(R.string.subscribe_top);
      }
      stick.setOnClickListener((view)->{
        if(entity.getTopid()!=0){
          presenter.stickItem(entity.getResourceid(),false);
        }else{
          presenter.stickItem(entity.getResourceid(),true);
        }
        // queryMycates runs right after stickItem, so the list reloads with the new order, and the
        // dialog closes without waiting for a callback.
        presenter.queryMycates();
        mAlertDialog.dismiss();
      });
      // Outside-touch dismissal is disabled and a spinner shows until refreshItem or resetItem
      // closes the dialog. This uses the same call as adding, with type 2 and index poi.
      cancle.setOnClickListener((view)->{
        mAlertDialog.setCanceledOnTouchOutside(false);
        progress.setVisibility(View.VISIBLE);
        //删除订阅
        presenter.requstAddCates(entity.getResourceid(),loginId,2,poi);
      });
    }


  }
}
