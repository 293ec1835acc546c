/*
 * Contract for the subscription screens. The presenter loads categories, the resources in a
 * category, and the user's own subscriptions, each from the database or from the network. It also
 * pins items and subscribes or unsubscribes them. The view receives the lists and error states,
 * plus one per-row result for each subscribe request, named by the row's position and the request
 * type.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.BasePresenter;

import java.util.List;

/**
 * 订阅：分类、各分类的订阅内容和我的订阅
 */
public interface SubscribeConstract {

    interface View {
        void showClassList(List<SubscribeClassifyEntity.ClassesBean> list);

        void showResourceList(List<SubscribeEntity.ResourceBean> list);

        void showMyList(List<SubscribeEntity.ResourceBean> list);

        void showErrorView();

        /** 订阅(type 1)或取消订阅(type 2)成功 */
        void refreshItem(int postion, int resourceType);

        /** 订阅或取消订阅失败，条目恢复原样 */
        void resetItem(int postion, int resourceType);

        void showErrorMessage(String message);
    }

    interface Presenter extends BasePresenter<View> {
        /** 从数据库获取分类 */
        void querySubClassify();

        /** 从网络获取分类 */
        void requestSubClassify();

        /** 从数据库获取分类下的订阅内容 */
        void queryBookcates(String classid);

        /** 从网络获取全部订阅内容，显示分类classid下的（空为全部） */
        void requestBookcates(String classid);

        /** 从数据库获取我的订阅，置顶的在前 */
        void queryMycates();

        /** 从网络获取我的订阅并存入数据库 */
        void requestMyCateslist(String loginId);

        /** 置顶或取消置顶 */
        void stickItem(String resourceid, boolean top);

        /** 订阅(type 1)或取消订阅(type 2) */
        void requstAddCates(String resourceId, String loginId, int type, int position);
    }
}
