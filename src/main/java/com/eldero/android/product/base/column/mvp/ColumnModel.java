/*
 * Reads and writes column records (ResourceEntity) in an xUtils SQLite database and refreshes them
 * from the server. The queries filter by channelid or parid, sort by orderid and report through
 * GetDataCallback. The two network refreshes send the last stored flag from SPUtils, defaulting to
 * "-1". When the server returns a different flag, they replace the stored rows and save the new
 * flag. Each database exception is printed and not passed on to any callback.
 */
package com.eldero.android.product.base.column.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnModel {

    /**
     * Shared by the queries, the network callbacks and the background update threads.
     */
    private DbManager db;

    public ColumnModel() {
        try {
        db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //查询所有栏目列表
    public void queryAllcol(String channelid,String isShow,ColumnContract.GetDataCallback callback) {
        try {
            List<ResourceEntity> resourcelist;
            // A null or empty isShow returns every column of the channel. Otherwise only columns
            // whose isShow equals it are returned, for example "1".
            if(isShow==null||"".equals(isShow)){
                resourcelist = db.selector(ResourceEntity.class).where("channelid", "=", channelid).orderBy("orderid").findAll();

            }else{
                resourcelist = db.selector(ResourceEntity.class).where("channelid", "=", channelid).and("isShow", "=", isShow).orderBy("orderid").findAll();
            }
            // An empty result goes to onDataNotAvailable. An exception reaches neither callback.
            if (resourcelist != null && resourcelist.size() > 0) {
                callback.onDataLoaded(resourcelist);
            } else {
                callback.onDataNotAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //查询子栏目列表
    public void queryCates(String parid,ColumnContract.GetDataCallback callback) {
        try {
            List<ResourceEntity> resourcelist;
            // Unlike queryAllcol, the result goes to onDataLoaded as it is, even when empty.
            resourcelist = db.selector(ResourceEntity.class).where("parid", "=", parid).orderBy("orderid").findAll();
            callback.onDataLoaded(resourcelist);
        }catch (DbException e) {
            e.printStackTrace();
        }
    }


    //获得所有父级栏目
    public List<ResourceEntity> getFatherColInfo(String parid)  {
        List<ResourceEntity> resourceentitylist = null;
        try {
            //查询父级id为parid的所有栏目
            resourceentitylist = db.selector(ResourceEntity.class).where("parid", "=", parid).orderBy("orderid").findAll();
            // Returns null both when there are no rows and after a database error, never an empty
            // list.
            if (resourceentitylist != null && resourceentitylist.size() > 0) {
                return resourceentitylist;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return  null;
    }



    //请求栏目数据
    public void requestAllcol(String id, ColumnContract.RequestDataCallback callback) {

        SPUtils sp = SPUtils.init();//获取SharedPreferences工具类对象
        // The flag is "-1" when none is stored yet, so a first request always sends "-1".
        final String  oldflag = sp.getString("chancates_"+id, "-1");
        String url = BaseRequestUrl.getInstance().getAllcolUrl(id,oldflag);
        RequestParams params = new RequestParams(url);
        //请求数据
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public  void onSuccess(String result) {
                ColumnResponseParser parser = new ColumnResponseParser();
                ColumnEntity entity = parser.parseCol(result,id,true);
                String newflag = entity.getFlag();

                // The callback only runs when the flag changed. An unchanged or missing flag gives
                // the caller no success call at all.
                if (newflag != null && !newflag.equals(oldflag)) {
                    SPUtils sputil = SPUtils.init();//获取SharedPreferences工具类对象
                    try {
                        // Delete-then-save replaces the channel's whole column set; the two calls
                        // are not in one transaction. The new flag is stored only once the save
                        // succeeded, so a failed save is fetched again.
                        db.delete(ResourceEntity.class, WhereBuilder.b("channelid", "=", id));
                        db.save(entity.getResource());
                        sputil.put("chancates_"+id, newflag);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Runs even if the save failed, so the caller always gets the parsed list once
                    // the flag changed.
                    callback.requestSuccessed(entity.getResource());
                }

            }

            @Override
            public  void onError(Throwable ex, boolean isOnCallback) {
                // Cancellation and completion are ignored; only errors reach the callback.
                callback.requestFailed("获取数据异常");
            }
            @Override
            public  void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public  void onFinished() {

            }
        });
    }

    //请求栏目数据
    public void requestCates(String id, ColumnContract.RequestDataCallback callback) {

        SPUtils sp = SPUtils.init();//获取SharedPreferences工具类对象
        final String  oldflag = sp.getString("cates_"+id, "-1");
        // Uses the same flag scheme under a separate "cates_" key.
        String strUrl = BaseRequestUrl.getInstance().getCardColUrl(id,oldflag,"1","");
        RequestParams params = new RequestParams(strUrl);

        //请求数据
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public  void onSuccess(String result) {
                ColumnResponseParser parser = new ColumnResponseParser();
                ColumnEntity entity = parser.parseCol(result,id,false);
                String newflag = entity.getFlag();

                if (newflag != null && !newflag.equals(oldflag)) {
                    SPUtils sputil = SPUtils.init();//获取SharedPreferences工具类对象
                    // Here the flag is stored before the delete and save, so a failed save is not
                    // fetched again until the server flag changes.
                    sputil.put("cates_"+id, newflag);
                    try {
                        // Replaces the rows whose cateid matches the requested id.
                        db.delete(ResourceEntity.class, WhereBuilder.b("cateid", "=", id));
                        db.save(entity.getResource());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Unlike requestAllcol, success is reported on every response, whether or not the
                // flag changed.
                callback.requestSuccessed(entity.getResource());


            }
            @Override
            public  void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("获取数据异常");
            }
            @Override
            public  void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public  void onFinished() {

            }
        });

    }

    public void updateIsShow(final ResourceEntity resource,final String channelid) {
        // Runs on a new thread and reports nothing back, so callers cannot tell when or whether it
        // finished.
        new Thread(() -> {
            try {
                // Replaces the single row with this resourceId within the channel.
                db.delete(ResourceEntity.class, WhereBuilder.b("resourceid", "=", resource.getResourceId()).and("channelid","=",channelid));
                db.save(resource);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void updateOrderId(final List<ResourceEntity> menuList,final String channelid) {
        new Thread(() -> {
            try {
                // Deletes every shown column of the channel before saving menuList. Any shown
                // column missing from menuList is therefore lost.
                db.delete(ResourceEntity.class, WhereBuilder.b("channelid", "=", channelid).and("isShow","=","1"));

                for (int i = 0;i<menuList.size();i++) {
                    ResourceEntity menuentity = menuList.get(i);
                    // Each item's orderid becomes its list index; for example, the third item gets
                    // 2. The queries sort on this field.
                    menuentity.setOrderid(i);

                }

                db.save(menuList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

}
