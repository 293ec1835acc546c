/*
 * Shows subscription categories in a side list and the resources of the selected category in a
 * RecyclerView, where the user can add resources to their subscriptions. initData shows the
 * progress bar and asks the presenter for the categories through both querySubClassify and
 * requestSubClassify. The presenter answers through showClassList, which selects the first
 * category and asks for its resources; those arrive in showResourceList. An add tap goes to
 * requstAddCates, and the presenter reports back through refreshItem or resetItem with the same
 * position. choicePoi holds the selected index and is shared by the category click handler and
 * showClassList.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeListActivity extends BaseActivity<SubscribeConstract.Presenter> implements SubscribeConstract.View {
  private SubscribeClassifyAdapter classAdapter;
  private SubscribeListAdapter listAdapter;

  @ViewInject(R.id.subscribe_info_listview) private RecyclerView info_listview;
  @ViewInject(R.id.subscribe_classify_listview) private ListView classify_listview;
  @ViewInject(R.id.subscribe_progressbar) private ProgressBar subscribe_progressbar;
  @ViewInject(R.id.subscribe_nodata) private LinearLayout nodataLinear;
  /**
   * Extra key for the login id, written by intent() and read back in initView.
   */
  private static final String LOGID_ID = "LOGID_ID";
  private String loginId;
  /**
   * Index of the highlighted category in classAdapter's list; showClassList resets it to 0.
   */
  private int choicePoi = 0;

  /**
   * The login id is stored unchanged, so a null id reaches requstAddCates as null.
   */
  public static void intent(Activity activity, String loginId){
    Intent intent=new Intent();
    intent.putExtra(LOGID_ID,loginId);
    intent.setClass(activity,SubscribeListActivity.class);
    activity.startActivity(intent);
  }

  @Override protected int getContentViewId() {
    return R.layout.subscribe_infolist;
  }

  @Override protected void initView() {
    loginId=getIntent().getStringExtra(LOGID_ID);
    topTitleTv.setText(R.string.subscribe_title);
    classAdapter = new SubscribeClassifyAdapter(this);
    classify_listview.setAdapter(classAdapter);
    info_listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    info_listview.setItemAnimator(new DefaultItemAnimator());
    listAdapter = new SubscribeListAdapter();
    info_listview.setAdapter(listAdapter);
    // A category tap only calls queryBookcates, while showClassList calls both queryBookcates and
    // requestBookcates for the first category.
    classify_listview.setOnItemClickListener((parent, view, position, id) -> {
      choicePoi = position;
      presenter.queryBookcates(classAdapter.getClassList().get(choicePoi).getClassid());
      classAdapter.notifyChangeItem(choicePoi);
    });
    // Row taps do nothing. The add button forwards its row position so the presenter can hand it
    // back to refreshItem or resetItem.
    listAdapter.setListener(new SubscribeListAdapter.ListItemListener() {
      @Override
      public void OnItemClickListener(View view, int position) {

      }
      @Override
      public void OnAddBtnClick(String resourceId, int type, int position) {
        presenter.requstAddCates(resourceId,loginId,type,position);
      }
    });
  }

  /**
   * The progress bar stays up until showResourceList or showErrorView hides it.
   */
  @Override protected void initData() {
    subscribe_progressbar.setVisibility(View.VISIBLE);
    presenter.querySubClassify();
    presenter.requestSubClassify();
  }

  @Override public void setPresenter() {
    presenter = new SubscribePresenter();
  }

  /**
   * For a non-empty list, index 0 is highlighted and its classid drives both resource calls. A
   * null or empty list leaves the adapter untouched, so the empty view below reflects whatever the
   * adapter held before.
   */
  @Override public void showClassList(List<SubscribeClassifyEntity.ClassesBean> list) {
    choicePoi=0;
    if(list!=null&&list.size()>0){
      classAdapter.notifyChanged(list,choicePoi);
      presenter.queryBookcates(list.get(choicePoi).getClassid());
      presenter.requestBookcates(list.get(choicePoi).getClassid());
    }
    showErrorView();
  }

  @Override public void showResourceList(List<SubscribeEntity.ResourceBean> list) {
    subscribe_progressbar.setVisibility(View.GONE);
    listAdapter.changeList(list);
  }

  @Override public void showMyList(List<SubscribeEntity.ResourceBean> list) {
  }

  /**
   * The empty view depends on the category adapter, not on the resource list. For example, three
   * categories with no resources keep it hidden.
   */
  @Override public void showErrorView() {
    subscribe_progressbar.setVisibility(View.GONE);
    if(classAdapter.getClassList().size()>0){
      nodataLinear.setVisibility(View.GONE);
    }else{
      nodataLinear.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Posting the "subscribe" tag with a null payload makes SubscribeMyListActivity run queryMycates
   * again.
   */
  @Override public void refreshItem(int postion, int resourceType) {
    listAdapter.changeItem(postion,resourceType);
    RxBus.getInstace().post("subscribe", null);
  }

  @Override public void resetItem(int postion, int resourceType) {
    listAdapter.reserItem(postion,resourceType);
  }

  @Override public void showErrorMessage(String message) {
    ToastUtils.showShort(message);
  }
}
