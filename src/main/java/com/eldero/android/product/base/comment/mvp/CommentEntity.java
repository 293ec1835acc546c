/*
 * Gson model of the comment list response, read through the GsonResponseParser named in its
 * HttpResponse annotation. Each InfolistBean is one comment with its like state, and only setGood
 * changes that state.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 评论列表（commentlist.do）
 */
@HttpResponse(parser = GsonResponseParser.class)
public class CommentEntity {

    private List<InfolistBean> infolist;

    public List<InfolistBean> getInfolist() {
        return infolist;
    }

    public static class InfolistBean {
        private String commentid;
        private String lgname;//评论人
        private String content;
        private String time;
        private int goodnum;//点赞数
        private boolean isgood;//本机是否已点赞

        public String getCommentid() {
            return commentid;
        }

        public String getLgname() {
            return lgname;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getGoodnum() {
            return goodnum;
        }

        public boolean isIsgood() {
            return isgood;
        }

        /**
         * Each call sets the liked flag and adds one, so a count of 4 becomes 5.
         */
        public void setGood() {
            isgood = true;
            goodnum++;
        }
    }
}
