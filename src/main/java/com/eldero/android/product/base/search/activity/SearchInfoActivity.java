/*
 * Keyword search screen for info entries: before any search it shows hot terms and up to five
 * history terms, then a paged result list. Submitting trims the keyword, saves it through
 * SearchHistoryBlf, resets to page 1 and calls SearchService; reaching the list end requests the
 * next page. Every result comes back as a Message to the one Handler built in initData, which
 * branches on msg.what. The refresh and more flags, set before each request, decide whether a page
 * replaces the rows or is appended.
 */
package com.eldero.android.product.base.search.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.adapter.HistoryHotAdapter;
import com.eldero.android.product.base.search.adapter.Serch_history_listAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;
import com.eldero.android.product.base.search.model.SearchService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

public class SearchInfoActivity extends BaseActivity {
    @ViewInject(R.id.proRelLayout)
    private LinearLayout proRelLayout;
    @ViewInject(R.id.please_message)
    private TextView please_message;
    /**
     * arrayList holds the rows indexed by item clicks; moreList holds only the most recent page
     * delivered to the handler.
     */
    protected ArrayList<InfoListEntity.InfoEntity> arrayList = new ArrayList<InfoListEntity.InfoEntity>();
    protected ArrayList<InfoListEntity.InfoEntity> moreList = new ArrayList<InfoListEntity.InfoEntity>();
    @ViewInject(R.id.list)
    public SingleLayoutListView list;
    protected InfoListAdapter listsAdapter;
    private List<HotsearchEntity> hotlist = new ArrayList<HotsearchEntity>();
    private List<HotsearchEntity> historywordlist = new ArrayList<HotsearchEntity>();
    @ViewInject(R.id.search_tv)
    private TextView searchTv;
    @ViewInject(R.id.search_et)
    protected EditText keywordEdit;
    @ViewInject(R.id.history_gridview)
    private GridView history_gridview;
    @ViewInject(R.id.history_list)
    private ListView history_list;
    @ViewInject(R.id.history_lin)
    private LinearLayout historylayout;
    @ViewInject(R.id.search_back)
    private LinearLayout backLinear;
    /**
     * refresh true means the next page received starts a new result set; more true means it is
     * appended; search_txtClick and the load listener set the pair before requesting.
     */
    protected boolean refresh = true;
    protected boolean more = false;
    protected int nowpage = 1;

    @ViewInject(R.id.clearhistory)
    private TextView clearhistory; //清空
    @ViewInject(R.id.searchhistory_txt)
    private TextView searchhistory_txt;  //搜索历史文字显示
    private HistoryHotAdapter hotAdapter;
    private Serch_history_listAdapter serch_history_adapter;
    private SearchHistoryBlf blf;
    public Handler handler;
    /**
     * Falls back to an empty string in prepareParams when the launching intent carries no
     * "resourceid" extra.
     */
    private String resourceid = "";
    private String keyword = "";
    /**
     * 点击条目在列表数据中的位置
     */
    protected int poi;
    protected SearchService searchService;

    @Override
    protected int getContentViewId() {
        return R.layout.search_infolist;
    }

    @Override
    protected void initView() {
        backLinear.setOnClickListener(view -> finish());
        searchTv.setOnClickListener(view -> search_txtClick());

        // Results load automatically at the list end, and pull-to-refresh is off, so new searches
        // come only from search_txtClick.
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(false);
        list.setMoveToFirstItemAfterRefresh(true);
        list.setDoRefreshOnUIChanged(false);
        list.setOnItemClickListener(infolistitemClickListener);
        // Switches to append mode and advances the page before requesting; the handler's failure
        // branch undoes the increment.
        list.setOnLoadListener(() -> {
            more = true;
            refresh = false;
            nowpage++;
            requestData();
        });
        // Returns true only for the keyboard's search action, consuming it; other actions keep
        // their default handling.
        keywordEdit.setOnEditorActionListener((view, actionId, event) -> {
            boolean isaction = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_txtClick();
                isaction = true;
            }
            return isaction;
        });
        //热门搜索
        history_gridview.setOnItemClickListener((parent, view, position, id) -> keywordEdit.setText(hotlist.get(position).getName()));
        //历史搜索
        history_list.setOnItemClickListener((parent, view, position, id) -> keywordEdit.setText(historywordlist.get(position).getName()));
        //清空
        clearhistory.setOnClickListener(v -> {
            // The on-screen list is emptied before the database delete, so if deleteall throws,
            // the history is gone from view while the stored rows remain.
            try {
                historywordlist.clear();
                serch_history_adapter.notifyDataSetChanged(historywordlist);
                blf.deleteall();
            } catch (DbException e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    protected void initData() {
        // Shared callback for search results, hot terms and history, since every service and
        // adapter below is given this handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SearchService.INFO_LIST) {
                    // Replaces the moreList reference with the delivered page rather than copying
                    // into it.
                    moreList = (ArrayList<InfoListEntity.InfoEntity>) msg.obj;
                    if (refresh) {
                        list.onRefreshComplete();
                        proRelLayout.setVisibility(View.GONE);
                        // An empty first page shows the "no results" text instead of a blank list.
                        if (moreList.size() <= 0) {
                            please_message.setVisibility(View.VISIBLE);
                            please_message.setText("暂无检索列表");
                        } else {
                            please_message.setVisibility(View.GONE);
                        }
                    } else if (more) {
                        // A successful append clears any failed-load state left by an earlier
                        // page.
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    }
                    showView();
                } else if (msg.what == SearchService.HOT_LIST) {
                    // Reassigning hotlist keeps the grid click listener reading the same list the
                    // adapter shows.
                    hotlist = (List<HotsearchEntity>) msg.obj;
                    hotAdapter.notifyDataSetChanged(hotlist);
                } else if (msg.what == SearchHistoryBlf.HISTORY_LIST) {
                    historywordlist = (List<HotsearchEntity>) msg.obj;
                    // Keeps the first five entries: any index above 4 is removed and i steps back
                    // to recheck the shifted slot; for seven items, index 5 is removed twice,
                    // leaving five.
                    for (int i = 0; i < historywordlist.size(); i++) {
                        if (i > 4) {
                            historywordlist.remove(i);
                            i--;
                        }
                    }
                    serch_history_adapter.notifyDataSetChanged(historywordlist);
                    if(historywordlist.size()>0){
                        clearhistory.setVisibility(View.VISIBLE);
                        searchhistory_txt.setVisibility(View.VISIBLE);
                    }else{
                        clearhistory.setVisibility(View.GONE);
                        searchhistory_txt.setVisibility(View.GONE);
                    }
                } else if (msg.what == SearchHistoryBlf.HISTORY_EMPTY) {
                    clearhistory.setVisibility(View.GONE);
                } else {
                    if (refresh) {
                        proRelLayout.setVisibility(View.GONE);
                        please_message.setVisibility(View.VISIBLE);
                        please_message.setText("暂无检索列表");
                        list.onRefreshComplete();
                    } else if (more) {
                        please_message.setVisibility(View.GONE);
                        // Rolling back the page means the next load-more retries the page that
                        // failed.
                        nowpage--;
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                    }


                }
                // Base handling runs after the branch for every message code.
                super.handleMessage(msg);
            }
        };
        // Created only after the handler exists, because each of these objects is constructed with
        // it.
        blf = new SearchHistoryBlf(this, handler);
        listsAdapter = new InfoListAdapter(this);
        list.setAdapter(listsAdapter);
        hotAdapter = new HistoryHotAdapter(hotlist, this, handler);
        history_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        history_gridview.setAdapter(hotAdapter);
        serch_history_adapter = new Serch_history_listAdapter(this, handler, historywordlist);
        history_list.setAdapter(serch_history_adapter);
        searchService = new SearchService(SearchInfoActivity.this, handler);
        prepareParams();
    }

    public void prepareParams() {
        // Read once here; requestData sends this value with every page request.
        resourceid = getIntent().getStringExtra("resourceid");
        if (resourceid == null) {
            resourceid = "";
        }
    }

    public void requestData() {
        // Uses the keyword saved by the last search_txtClick, not the current text in the field.
        searchService.requestInfoList(keyword, resourceid, nowpage);
    }


    protected void showView() {
        // A new search copies the page into arrayList; an appended page goes only to the adapter's
        // notifyMore.
        if (refresh) {
            arrayList.clear();
            arrayList.addAll(moreList);
            listsAdapter.notifyRefresh(arrayList);
        } else {
            listsAdapter.notifyMore(moreList);
        }
        listsAdapter.notifyDataSetChanged();
    }

    protected AdapterView.OnItemClickListener infolistitemClickListener = (parent, view, position, id) -> {
        // The click position is offset by one before indexing arrayList, so position 1 opens
        // arrayList index 0.
        poi = position-1;
        ListIntentMethod.intentActivity(SearchInfoActivity.this, arrayList.get(poi),"");
    };

    @Override
    public void setPresenter() {

    }

    private void search_txtClick() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        // Marks the coming response as a fresh result set so the handler replaces the rows rather
        // than appending.
        refresh = true;
        more = false;
        // Whitespace-only input trims to empty and shows search_toast_one without saving or
        // requesting.
        keyword = keywordEdit.getText().toString().trim();
        if (!"".equals(keyword)) {
            keyword = keyword.trim();
            if (!"".equals(keyword)) {
                HotsearchEntity entity = new HotsearchEntity();
                entity.setName(keyword);
                // The keyword is stored in history before the request, so it is saved even if the
                // search then fails.
                blf.insertCollection(entity);
                historylayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // Resets paging and empties the shown rows before requesting, so nothing from the
                // previous search remains while the new one loads.
                nowpage = 1;
                arrayList.clear();
                listsAdapter.notifyDataSetChanged();
                proRelLayout.setVisibility(View.VISIBLE);
                please_message.setVisibility(View.GONE);
                requestData();
            } else {
                ToastUtils.showShort(R.string.search_toast_two);
            }
        } else {
            ToastUtils.showShort(R.string.search_toast_one);
        }
    }
}
