/*
 * Holds the columns returned by the column endpoints. Gson fills ColumnEntity from the response
 * JSON, and ColumnResponseParser then stamps each ResourceEntity with its order and with its
 * channel or parent id. xUtils maps the same ResourceEntity class to the column_resource table, so
 * one object is the parsed item, the stored row and the value handed to the view. Being
 * Serializable, a ResourceEntity can be passed whole through Java serialization.
 */
package com.eldero.android.product.base.column.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目接口（chancates.do / cates.do）返回的数据：版本标识flag和栏目列表
 */
public class ColumnEntity {

    private String flag;
    /**
     * Gson fills this from the response's resource array; the parser walks it in order, and that
     * order becomes each item's orderid.
     */
    private List<ResourceEntity> resource;

    public String getFlag() {
        return flag;
    }

    public List<ResourceEntity> getResource() {
        return resource;
    }

    /**
     * 栏目，本地缓存在数据库中（频道栏目按channelid，子栏目按cateid）
     */
    @Table(name = "column_resource")
    public static class ResourceEntity implements Serializable {
        /**
         * Local row key generated by the database on insert; it is separate from resourceId, which
         * comes from the parsed response.
         */
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        /** 所属频道 */
        @Column(name = "channelid")
        private String channelid;
        /** 请求子栏目时的父栏目id */
        @Column(name = "cateid")
        private String cateid;
        /** 父栏目id */
        @Column(name = "parid")
        private String parid;
        /** 是否显示在首页："1"显示，"0"在更多栏目中 */
        @Column(name = "isShow")
        private String isShow;
        /**
         * Set by the parser to the item's index in the response, 0 for the first.
         */
        @Column(name = "orderid")
        private int orderid;
        @Column(name = "resourceid")
        private String resourceId;
        /**
         * The text ColumnLevelAdapter puts in each grid cell.
         */
        @Column(name = "resourceName")
        private String resourceName;
        /** 栏目类型："1"有子栏目，"2"资讯列表，"3"单条资讯，"4"轻应用 */
        @Column(name = "resourceType")
        private String resourceType;
        /** 列表样式："4"瀑布流，"5"两图 */
        @Column(name = "commonType")
        private String commonType;
        @Column(name = "hudongType")
        private String hudongType;
        @Column(name = "hudongUrl")
        private String hudongUrl;
        @Column(name = "islogin")
        private String islogin;
        @Column(name = "bannerid")
        private String bannerid;
        @Column(name = "weibotype")
        private String weibotype;
        /**
         * Stored as an int, unlike most of the other flags here, which are strings.
         */
        @Column(name = "issearch")
        private int issearch;
        /** "1"时子栏目再打开分类列表 */
        @Column(name = "inventtype")
        private String inventtype;
        @Column(name = "lightapptype")
        private String lightapptype;
        @Column(name = "lightappurl")
        private String lightappurl;
        @Column(name = "isshowtopview")
        private String isshowtopview;

        public String getChannelid() {
            return channelid;
        }

        /**
         * The parser calls this only for channel columns and calls setCateid only for sub-columns,
         * so a row carries one of the two ids depending on which endpoint produced it.
         */
        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        public String getParid() {
            return parid;
        }

        public String getIsShow() {
            return isShow;
        }

        /**
         * For channel columns the parser writes "1" or "0" here according to the item's position.
         */
        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getCommonType() {
            return commonType;
        }

        public void setCommonType(String commonType) {
            this.commonType = commonType;
        }

        public void setHudongType(String hudongType) {
            this.hudongType = hudongType;
        }

        public void setHudongUrl(String hudongUrl) {
            this.hudongUrl = hudongUrl;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public int getIssearch() {
            return issearch;
        }

        public void setIssearch(int issearch) {
            this.issearch = issearch;
        }

        public String getInventtype() {
            return inventtype;
        }

        public String getLightapptype() {
            return lightapptype;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public String getIsshowtopview() {
            return isshowtopview;
        }
    }
}
