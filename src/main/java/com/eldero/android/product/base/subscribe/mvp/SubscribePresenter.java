/*
 * Caches the subscription classes and resources in a local xUtils database, syncs them with the
 * server and passes the results to the attached view. Resource rows with mycates "0" form the full
 * catalog, and rows with mycates "1" are the user's own subscriptions, whose topid sets pin order.
 * The request methods send the flag stored in SPUtils and replace rows only when the server
 * answers with a different flag. The query methods read only the database. attachView must run
 * before any query or request, because every result goes to view.
 */
package com.eldero.android.product.base.subscribe.mvp;

import android.text.TextUtils;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity.ClassesBean;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity.ResourceBean;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubscribePresenter implements SubscribeConstract.Presenter {

    /**
     * Set by attachView; all callbacks report here, including late network replies.
     */
    private SubscribeConstract.View view;
    /**
     * Stays null if opening the database fails in the constructor.
     */
    private DbManager db;
    //当前选中的分类，网络数据晚到时仍显示它
    private String classid;

    public SubscribePresenter() {
        try {
            // Uses the app-wide daoConfig, so these tables are the same ones other classes open
            // with it.
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(SubscribeConstract.View view) {
        this.view = view;
    }

    //查询本地分类，没有时等网络数据
    @Override
    public void querySubClassify() {
        try {
            // Ordered by id. A null or empty result leaves the view untouched, so
            // requestSubClassify's answer can fill it later.
            List<ClassesBean> list = db.selector(ClassesBean.class).orderBy("id").findAll();
            if (list != null && list.size() > 0) {
                view.showClassList(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //请求分类，标识变了才更新数据库和界面
    @Override
    public void requestSubClassify() {
        // Is "-1" whenever no class rows are stored, so an empty table always asks for the full
        // list.
        final String oldflag = oldFlag("subclassify", ClassesBean.class, null);
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getSubClassify(oldflag)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SubscribeClassifyEntity entity = new Gson().fromJson(result, SubscribeClassifyEntity.class);
                String newflag = entity.getFlag();
                // A null flag or an unchanged one means the stored classes are current. The view
                // then gets nothing new and keeps what querySubClassify showed.
                if (newflag != null && !newflag.equals(oldflag)) {
                    try {
                        // Clears all classes before saving the new set. The flag is stored only
                        // after the save, so if saving throws, no rows remain and the next oldFlag
                        // call returns "-1" to fetch everything again.
                        db.delete(ClassesBean.class);
                        db.save(entity.getClasses());
                        SPUtils.init().put("subclassify", newflag);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The server list is shown even when the database write failed.
                    view.showClassList(entity.getClasses());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showErrorMessage("获取数据异常");
                view.showErrorView();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void queryBookcates(String classid) {
        // Remembered so that a pending requestBookcates reply shows this class and not an older
        // one.
        this.classid = classid;
        view.showResourceList(localResources(classid));
    }

    //请求全部订阅内容，标识变了才更新数据库，然后显示数据库中classid下的内容
    @Override
    public void requestBookcates(String classid) {
        this.classid = classid;
        // Counts only catalog rows. Stored subscriptions alone do not make the catalog look
        // cached.
        final String oldflag = oldFlag("bookcates", ResourceBean.class, WhereBuilder.b("mycates", "=", "0"));
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getBookcates(oldflag)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SubscribeEntity entity = new Gson().fromJson(result, SubscribeEntity.class);
                String newflag = entity.getFlag();
                if (newflag != null && !newflag.equals(oldflag)) {
                    try {
                        // Deletes only catalog rows, so subscription rows and their topid pins
                        // survive a catalog refresh.
                        db.delete(ResourceBean.class, WhereBuilder.b("mycates", "=", "0"));
                        db.save(entity.getResource());
                        SPUtils.init().put("bookcates", newflag);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the flag changed, and reads the field, not the parameter.
                // Example: requestBookcates("A"), then queryBookcates("B") before the reply
                // arrives, shows class B.
                view.showResourceList(localResources(SubscribePresenter.this.classid));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showErrorMessage("获取数据异常");
                view.showErrorView();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //我的订阅：置顶的在前，后置顶的更靠前
    @Override
    public void queryMycates() {
        List<ResourceBean> list = null;
        try {
            // Sorted by topid descending, then by id. Example: topids 5, 0, 3 show as 5, 3, 0, and
            // unpinned rows (topid 0) follow in id order.
            list = db.selector(ResourceBean.class).where("mycates", "=", "1").orderBy("topid", true).orderBy("id").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed query still gives the view an empty list rather than null.
        view.showMyList(list == null ? new ArrayList<>() : list);
    }

    //请求我的订阅，替换本地列表，保留本地的置顶
    @Override
    public void requestMyCateslist(String loginId) {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getMyCateslist(loginId)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SubscribeEntity entity = new Gson().fromJson(result, SubscribeEntity.class);
                try {
                    // Maps resourceid to topid from the subscriptions stored before the delete
                    // below. A server row that matches keeps its pin, and a new one gets 0.
                    Map<String, Integer> tops = new HashMap<>();
                    for (ResourceBean bean : myResources()) {
                        tops.put(bean.getResourceid(), bean.getTopid());
                    }
                    for (ResourceBean bean : entity.getResource()) {
                        Integer topid = tops.get(bean.getResourceid());
                        bean.setTopid(topid == null ? 0 : topid);
                        // Marks each server row as a subscription so it is kept apart from catalog
                        // rows with the same resourceid.
                        bean.setMycates("1");
                    }
                    // Must come after the pins are read above, or every pin would be lost.
                    db.delete(ResourceBean.class, WhereBuilder.b("mycates", "=", "1"));
                    db.save(entity.getResource());
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Reloads from the database so the view gets the topid order. It also runs after a
                // database failure and shows whatever is stored.
                queryMycates();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showErrorMessage("获取数据异常");
                view.showErrorView();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void stickItem(String resourceid, boolean top) {
        try {
            int topid = 0;
            if (top) {
                // Finds the highest topid among subscriptions. The new pin is that value plus 1,
                // so the latest pinned item sorts first. Example: highest 4 gives 5, and no pins
                // or no rows gives 1. Unpinning writes 0.
                ResourceBean first = db.selector(ResourceBean.class).where("mycates", "=", "1").orderBy("topid", true).findFirst();
                topid = (first == null ? 0 : first.getTopid()) + 1;
            }
            // Only the database changes here. queryMycates has to run to show the new order.
            db.update(ResourceBean.class, WhereBuilder.b("mycates", "=", "1").and("resourceid", "=", resourceid), new KeyValue("topid", topid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //订阅(type 1)、取消订阅(type 2)，服务器同意后改本地的我的订阅
    @Override
    public void requstAddCates(String resourceId, String loginId, int type, int position) {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getMyaddcates(resourceId, loginId, type)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String message = "操作失败";
                try {
                    JSONObject json = new JSONObject(result);
                    // Keeps the default failure text when the reply has no message.
                    message = json.optString("message", message);
                    // Status "1" means the server accepted the change. Only then is the local copy
                    // changed.
                    if ("1".equals(json.optString("status"))) {
                        if (type == 1) {
                            // type 1 marks the first stored row with this resourceid as an
                            // unpinned subscription and saves it.
                            ResourceBean bean = db.selector(ResourceBean.class).where("resourceid", "=", resourceId).findFirst();
                            bean.setMycates("1");
                            bean.setTopid(0);
                            db.save(bean);
                        } else {
                            // Any other type removes only the subscription row and keeps the
                            // catalog row.
                            db.delete(ResourceBean.class, WhereBuilder.b("mycates", "=", "1").and("resourceid", "=", resourceId));
                        }
                        view.refreshItem(position, type);
                        // Returning skips the failure path below. A status other than "1", bad
                        // JSON or a database error falls through to it.
                        return;
                    }
                } catch (JSONException | DbException e) {
                    e.printStackTrace();
                }
                view.showErrorMessage(message);
                // resetItem lets the view put the item back, both here and on network error.
                view.resetItem(position, type);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showErrorMessage("操作失败");
                view.resetItem(position, type);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //数据库中classid下的内容（classid为空时全部），并标出已订阅的
    private List<ResourceBean> localResources(String classid) {
        List<ResourceBean> list = null;
        try {
            // Only catalog rows. An empty or null classid skips the class filter and returns every
            // class.
            Selector<ResourceBean> selector = db.selector(ResourceBean.class).where("mycates", "=", "0");
            if (!TextUtils.isEmpty(classid)) {
                selector.and("classid", "=", classid);
            }
            list = selector.orderBy("id").findAll();
            if (list != null) {
                Set<String> mine = new HashSet<>();
                for (ResourceBean bean : myResources()) {
                    mine.add(bean.getResourceid());
                }
                for (ResourceBean bean : list) {
                    // isadd is set only on these in-memory beans and is not saved. Example: if
                    // subscriptions hold ids {a, c}, catalog rows a, b, c get true, false, true.
                    bean.setIsadd(mine.contains(bean.getResourceid()));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }

    private List<ResourceBean> myResources() throws DbException {
        // All subscription rows, unordered. Null becomes an empty list so callers can loop without
        // checks.
        List<ResourceBean> list = db.selector(ResourceBean.class).where("mycates", "=", "1").findAll();
        return list == null ? new ArrayList<>() : list;
    }

    //本地没有数据时不带旧标识，数据库被清空后也能重新拿到数据
    private String oldFlag(String key, Class<?> table, WhereBuilder where) {
        try {
            // Returns the stored flag only when matching rows exist. Otherwise it returns "-1". A
            // missing SPUtils entry also gives "-1".
            if (db.selector(table).where(where).count() > 0) {
                return SPUtils.init().getString(key, "-1");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "-1";
    }
}
