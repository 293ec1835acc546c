/*
 * Holds one offline package, both as returned by the list request and as a row in the "offline"
 * table keyed by resourceid. Only resourceid, resourcename and ziptime are columns. The update and
 * download flags are transient and are set by callers to drive the list's state label. OfflineList
 * wraps the list response, holding a result string and the packages.
 */
package com.eldero.android.product.base.offlineDownLoad.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 离线包：列表接口返回的栏目包，下载后存入数据库（ziptime为所下载包的时间）
 */
@Table(name = "offline")
public class OfflineEntity {
    /**
     * The server's resource id is the primary key and is not generated, so each package id stands
     * for at most one stored row.
     */
    @Column(name = "resourceid", isId = true)
    private String resourceid;
    @Column(name = "resourcename")
    private String resourcename;
    @Column(name = "ziptime")
    private String ziptime;
    /** 已下载的包有新版本 */
    private transient boolean update;
    /** 已下载 */
    private transient boolean download;

    public String getResourceid() {
        return resourceid;
    }

    public String getResourcename() {
        return resourcename;
    }

    public String getZiptime() {
        return ziptime;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    /** 离线包列表接口的返回 */
    public static class OfflineList {
        public String result;
        public List<OfflineEntity> resource;
    }
}
