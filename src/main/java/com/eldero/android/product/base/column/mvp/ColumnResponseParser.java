/*
 * Turns a column response into a ColumnEntity with Gson, then walks its items once. Each item gets
 * its list index as orderid and is tagged with the id it was fetched for.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;
import com.eldero.android.product.config.BaseConfig;
import com.google.gson.Gson;

/**
 * 解析栏目接口返回的json，并标记栏目所属的频道或父栏目及其顺序
 */
class ColumnResponseParser {

    /**
     * @param isChannel true为频道栏目（chancates.do），前BaseConfig.SHOWCOLUMNNUM个显示在首页；
     *                  false为子栏目（cates.do）
     */
    ColumnEntity parseCol(String json, String id, boolean isChannel) {
        ColumnEntity entity = new Gson().fromJson(json, ColumnEntity.class);
        for (int i = 0; i < entity.getResource().size(); i++) {
            ResourceEntity resource = entity.getResource().get(i);
            resource.setOrderid(i);
            if (isChannel) {
                resource.setChannelid(id);
                // Only the first BaseConfig.SHOWCOLUMNNUM items show on the home page: were it 3,
                // indexes 0 to 2 get "1" and the rest get "0".
                resource.setIsShow(i < BaseConfig.SHOWCOLUMNNUM ? "1" : "0");
            } else {
                resource.setCateid(id);
            }
        }
        return entity;
    }
}
