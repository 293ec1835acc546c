package com.eldero.android.product.base.search.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索词：热门搜索词（网络）和搜索历史（数据库）共用
 */
@Table(name = "hotsearch")
public class HotsearchEntity {
    /**
     * id is generated on insert, so a newer word has a larger id. History is sorted by id,
     * descending.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
