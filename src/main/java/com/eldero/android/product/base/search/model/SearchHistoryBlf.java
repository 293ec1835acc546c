/*
 * Keeps the search history in the hotsearch table and reports it through the handler. The
 * constructor opens the database and runs a first query at once, so the handler must be ready to
 * receive messages before construction ends. Each insert deletes any row with the same name, saves
 * the new one and queries again, so a word is stored once and the newest comes first. The query
 * posts the list as HISTORY_LIST, or HISTORY_EMPTY when nothing is stored.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 搜索历史：存在数据库中，最新的在前；结果以333（有历史）或444（无历史）发给handler
 */
public class SearchHistoryBlf {
    public static final int HISTORY_LIST = 333;
    public static final int HISTORY_EMPTY = 444;
    private DbManager db;
    private Handler handler;

    public SearchHistoryBlf(Context context, Handler handler) {
        this.handler = handler;
        try {
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        queryHistory();
    }

    private void queryHistory() {
        try {
            List<HotsearchEntity> list = db.selector(HotsearchEntity.class).orderBy("id", true).findAll();
            // A null result and an empty result both send HISTORY_EMPTY, with no list attached.
            if (list != null && list.size() > 0) {
                handler.obtainMessage(HISTORY_LIST, list).sendToTarget();
            } else {
                handler.sendEmptyMessage(HISTORY_EMPTY);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //保存搜索词，已有的同名词移到最前
    public void insertCollection(HotsearchEntity entity) {
        try {
            // Deleting same-name rows first moves a repeated word to the top instead of storing it
            // twice; saving "a" when the history is [b, a] gives [a, b].
            db.delete(HotsearchEntity.class, WhereBuilder.b("name", "=", entity.getName()));
            db.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
        queryHistory();
    }

    /**
     * Clears every history row but does not query again or message the handler, and passes
     * database errors to the caller.
     */
    public void deleteall() throws DbException {
        db.delete(HotsearchEntity.class);
    }
}
