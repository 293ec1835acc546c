/*
 * Parsed resource response with a flag and a list of resources. Each resource also maps to a row
 * in the subscribe_resource table with a generated local id. mycates separates the user's own
 * subscriptions from category contents, and topid orders pinned entries. isadd is not a column, so
 * it is false on any row read back from the database and has to be set again for display.
 */
package com.eldero.android.product.base.subscribe.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 订阅内容（bookcateslist.do、mybookcateslist.do）
 */
public class SubscribeEntity {
    private String flag;
    private List<ResourceBean> resource;

    public String getFlag() {
        return flag;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    /**
     * 一条订阅内容；mycates为"1"的行是我的订阅，其余是分类下的内容
     */
    @Table(name = "subscribe_resource")
    public static class ResourceBean {
        /**
         * Local key generated on insert; resourceid is a plain column, so nothing here stops the
         * same resource from being stored in several rows.
         */
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        @Column(name = "classid")
        private String classid;
        @Column(name = "resourceid")
        private String resourceid;
        @Column(name = "resourcename")
        private String resourcename;
        @Column(name = "resourcetype")
        private String resourcetype;
        @Column(name = "commontype")
        private String commontype;
        @Column(name = "hudongtype")
        private String hudongtype;
        @Column(name = "hudongurl")
        private String hudongurl;
        @Column(name = "islogin")
        private String islogin;
        @Column(name = "bannerid")
        private String bannerid;
        @Column(name = "weibotype")
        private String weibotype;
        /**
         * Gson builds the bean through its no-arg constructor, so a response that omits this field
         * keeps "0".
         */
        @Column(name = "issearch")
        private String issearch = "0";
        /** 置顶序号，0为未置顶，越大越靠前 */
        @Column(name = "topid")
        private int topid;
        /**
         * "0" by default; setMycates marks the rows that belong to the user's own subscriptions.
         */
        @Column(name = "mycates")
        private String mycates = "0";
        /** 是否已订阅（不存库） */
        private boolean isadd;

        public String getResourceid() {
            return resourceid;
        }

        public String getResourcename() {
            return resourcename;
        }

        public String getResourcetype() {
            return resourcetype;
        }

        public String getCommontype() {
            return commontype;
        }

        public String getHudongtype() {
            return hudongtype;
        }

        public String getHudongurl() {
            return hudongurl;
        }

        public String getIslogin() {
            return islogin;
        }

        public String getBannerid() {
            return bannerid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public String getIssearch() {
            return issearch;
        }

        public int getTopid() {
            return topid;
        }

        /**
         * Larger values sort earlier among pinned entries, and 0 removes the pin.
         */
        public void setTopid(int topid) {
            this.topid = topid;
        }

        public void setMycates(String mycates) {
            this.mycates = mycates;
        }

        public boolean isIsadd() {
            return isadd;
        }

        public void setIsadd(boolean isadd) {
            this.isadd = isadd;
        }
    }
}
