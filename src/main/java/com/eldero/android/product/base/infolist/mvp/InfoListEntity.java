/*
 * Holds the infolist.do response, parsed by GsonResponseParser, and InfoEntity, the row that
 * xUtils stores in the info table. InfoEntity is Parcelable so one entry can be passed in an
 * Intent or Bundle; its Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. Only collect has a setter. The other fields are filled by Gson, the database or a
 * parcel.
 */
package com.eldero.android.product.base.infolist.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldero.android.platform.utils.GsonResponseParser;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 资讯列表实体
 */
@HttpResponse(parser = GsonResponseParser.class)
public class InfoListEntity {

    /**
     * Null when the response has no infolist; callers turn null into an empty list.
     */
    private List<InfoEntity> infolist;

    public List<InfoEntity> getInfolist() {
        return infolist;
    }

    /**
     * 一条资讯：列表缓存和收藏共用此表，collect为1的是收藏
     * infotype：6视频，2外链（url），其他为文章
     */
    @HttpResponse(parser = GsonResponseParser.class)
    @Table(name = "info")
    public static class InfoEntity implements Parcelable {
        /**
         * Generated by the database on save. queryCache orders by it, so cached rows come back in
         * save order.
         */
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        /**
         * Server id of the entry. Refresh compares it with the cached rows to count new items.
         */
        @Column(name = "infoid")
        private String infoid;
        @Column(name = "resourceid")
        private String resourceid;
        @Column(name = "infotitle")
        private String infotitle;
        @Column(name = "infotype")
        private String infotype;
        @Column(name = "imageurl")
        private String imageurl;
        @Column(name = "time")
        private String time;
        /**
         * orderid, topid and time of the last row are the values requestMore sends to fetch the
         * next page.
         */
        @Column(name = "orderid")
        private int orderid;
        @Column(name = "topid")
        private int topid;
        @Column(name = "iscomment")
        private int iscomment;
        @Column(name = "url")
        private String url;
        @Column(name = "videourl")
        private String videourl;
        @Column(name = "videoimg")
        private String videoimg;
        @Column(name = "audiourl")
        private String audiourl;
        /**
         * 0 for list-cache rows and 1 for favourites. Cache reads and deletes filter on 0, so
         * favourites survive a refresh.
         */
        @Column(name = "collect")
        private int collect;

        public InfoEntity() {
        }

        /**
         * Must read the same fields, in the same order and with the same int or string types, as
         * writeToParcel writes them. A mismatch shifts values into the wrong fields.
         */
        protected InfoEntity(Parcel in) {
            id = in.readInt();
            infoid = in.readString();
            resourceid = in.readString();
            infotitle = in.readString();
            infotype = in.readString();
            imageurl = in.readString();
            time = in.readString();
            orderid = in.readInt();
            topid = in.readInt();
            iscomment = in.readInt();
            url = in.readString();
            videourl = in.readString();
            videoimg = in.readString();
            audiourl = in.readString();
            collect = in.readInt();
        }

        /**
         * A new field must be written here and read in the Parcel constructor at the same
         * position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(infoid);
            dest.writeString(resourceid);
            dest.writeString(infotitle);
            dest.writeString(infotype);
            dest.writeString(imageurl);
            dest.writeString(time);
            dest.writeInt(orderid);
            dest.writeInt(topid);
            dest.writeInt(iscomment);
            dest.writeString(url);
            dest.writeString(videourl);
            dest.writeString(videoimg);
            dest.writeString(audiourl);
            dest.writeInt(collect);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable; Android uses it to rebuild single entries and arrays from a
         * Parcel.
         */
        public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel in) {
                return new InfoEntity(in);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                return new InfoEntity[size];
            }
        };

        public String getInfoId() {
            return infoid;
        }

        public String getResourceId() {
            return resourceid;
        }

        public String getInfotitle() {
            return infotitle;
        }

        public String getInfotype() {
            return infotype;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getTime() {
            return time;
        }

        public int getOrderId() {
            return orderid;
        }

        public int getTopId() {
            return topid;
        }

        public int getIscomment() {
            return iscomment;
        }

        public String getUrl() {
            return url;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getVideoimg() {
            return videoimg;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public int getCollect() {
            return collect;
        }

        /**
         * Setting 1 makes the row a favourite in the shared table.
         */
        public void setCollect(int collect) {
            this.collect = collect;
        }
    }
}
