/*
 * Holds one feedback record behind read-only getters. The nested OpinionList mirrors the list
 * response as a result flag plus entries, and those entries have the element type OpinionAdapter
 * takes.
 */
package com.eldero.android.product.application.entity;

import java.util.List;

/**
 * 意见反馈：内容、提交时间和回复
 */
public class OpinionEntity {
    private String id;
    private String content;
    private String sendtime;
    private String reply;

    public String getContent() {
        return content;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getReply() {
        return reply;
    }

    /** 反馈列表接口的返回 */
    public static class OpinionList {
        public String result;
        public List<OpinionEntity> list;
    }
}
