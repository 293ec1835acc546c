/*
 * Runs once at process start to set up xUtils and the utilities library and to fill the static
 * database and offline-path settings that other classes read, such as OpinionActivity reading
 * daoConfig.
 */
package com.eldero.android.product.application;

import android.app.Application;

import com.eldero.android.product.config.BaseConfig;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.UtilsInit;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 应用入口：初始化xUtils、工具库、数据库配置和离线文件路径
 */
public class MyApplication extends Application {
    /** 数据库配置 */
    public static DbManager.DaoConfig daoConfig;
    /** 离线文件根目录 */
    public static String SYSTEM_OFFICE_SDCARDPATH;
    /** 离线包下载目录 */
    public static String OFFLINE_FILEDOWNLOAD;
    /** 离线包解压目录 */
    public static String SYSTEM_ZIP;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        UtilsInit.init(this);
        // Any change of DB_VERSION drops the whole database, so locally stored rows such as the
        // saved user are lost rather than migrated.
        daoConfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION)
                .setDbUpgradeListener((db, oldVersion, newVersion) -> db.dropDb());
        SYSTEM_OFFICE_SDCARDPATH = SDCardUtils.getCachePath("eldero/offline/");
        OFFLINE_FILEDOWNLOAD = SYSTEM_OFFICE_SDCARDPATH + "download/";
        SYSTEM_ZIP = SYSTEM_OFFICE_SDCARDPATH + "zip/";
    }
}
