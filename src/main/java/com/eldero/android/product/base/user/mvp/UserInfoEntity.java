/*
 * Maps the logged-in user to the userinfo table. Gson fills its fields from the server reply, and
 * UserPresenter keeps a single row.
 */
package com.eldero.android.product.base.user.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 已登录的用户，登录、注册或修改密码成功后存入数据库（只存一个）
 */
@Table(name = "userinfo")
public class UserInfoEntity {
    /**
     * The primary key is the server's login id and is not generated locally.
     */
    @Column(name = "loginid", isId = true, autoGen = false)
    private String loginid;
    @Column(name = "name")
    private String name;
    @Column(name = "headurl")
    private String headurl;
    /** 登录方式："0" 邮箱，"1" 手机，"2" QQ，"3" 新浪微博，"5" 微信 */
    @Column(name = "type")
    private String type;

    public String getLoginid() {
        return loginid;
    }

    public String getName() {
        return name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getType() {
        return type;
    }
}
