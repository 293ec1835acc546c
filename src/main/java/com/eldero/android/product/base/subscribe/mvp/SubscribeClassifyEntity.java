/*
 * Parsed category response with a flag and a list of categories. Each category is also a row in
 * the subscribe_classify table, keyed by a generated local id. The server's classid is stored as a
 * plain column.
 */
package com.eldero.android.product.base.subscribe.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 订阅分类（bookcatesdimension.do）
 */
public class SubscribeClassifyEntity {
    private String flag;
    private List<ClassesBean> classes;

    public String getFlag() {
        return flag;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    @Table(name = "subscribe_classify")
    public static class ClassesBean {
        /**
         * Local key generated on insert; nothing here makes classid unique.
         */
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        @Column(name = "classid")
        private String classid;
        @Column(name = "classname")
        private String classname;

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }
    }
}
