/*
 * Holds the app's fixed settings and server endpoint strings in one class. The static fields are
 * shared, mostly mutable values (database name and version, list sizes, theme colours, article CSS
 * sizes, storage paths, feature switches) and are read directly as BaseConfig.X. The endpoint URLs
 * are instance fields instead, so they are reached through an object; BaseRequestUrl keeps one
 * such object and appends query strings to these bases. The static block fills UUID once, when the
 * class is first loaded, and the storage paths are copied from MyApplication at that same moment.
 */
package com.eldero.android.product.config;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.application.MyApplication;

/**
 * 应用信息
 */
public class BaseConfig {
    /** 数据库名字 */
    public static final String DB_NAME = "jmportal.db";
    /** 数据库版本 */
    public static final int DB_VERSION = 6;
    /** 下载地址 */
    public static final String DownloadUrl = "http://download.example/apk/index.html";
    /** 天气详情地址 */
    public static final String WeatherUrl = "http://public-service.example/jmopen/webapp/html5/jsweather/index.html";
    /** 设备号，没有读取手机状态的权限时为null */
    public static  String UUID;
    static {
        // Runs once, on first use of BaseConfig, and needs UtilsInit to already hold a Context.
        // Only SecurityException is caught, so any other exception thrown here would make class
        // initialisation fail.
        try {
            // This device id ends up in every query string and token that BaseRequestUrl builds.
            // When it stays null, string concatenation writes the four characters "null" into both
            // the uuid parameter and the hashed token input.
            UUID = ((TelephonyManager) UtilsInit.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // The failure is only printed, and UUID keeps its default of null; the rest of the
            // class still initialises.
            e.printStackTrace();
        }
    }
    /** 网络访问失败码 */
    public static int REQUEST_FAIL = 500;
    /** 夜间模式 0~255 */
    public static int NIGHTVALUE = 80;
    /** 首页栏目固定展示的条数*/
    public static int SHOWCOLUMNNUM = 8;
    /** 栏目管理中是否可删除前几条栏目*/
    public static int CANDELETECOLUMNNUM = 1;
    /** 城市 */
    public static String CITYNAME = "烟台";
    /**
     * Default city code kept beside CITYNAME. Both are plain mutable statics, so any caller can
     * replace them while the app runs.
     */
    public static String CITYCODE = "101120501";
    //是否开启定位
    public static boolean OPEN_LOCATION = true;
    // 首页Activity类名
    public static String HOME_PACKAGE_URL = "com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity";

    /** 列表展示的条目 */
    public static int LIST_COUNT = 10;

    /** banner展示的图片数， */
    public static int BANNER_LIST_COUNT = 6;
    /** 栏目列表展示的条目 */
    public static int COLUMNWITH_LIST_COUNT = 4;
    /** banner轮播时长间隔 */
    public static int BANNER_INTERVAL = 4000;
    /** 是否自动轮播 */
    public static boolean ISAUTO = true;
    /** 是否打开文章评论 */
    public static boolean OPEN_COMMENT = true;
    /** 是否打开文章分享 */
    public static boolean OPEN_SHARE = true;
    /** 主题色一 */
    public static String COLOR_ONE = "#00558E";
    /** 主题色二 */
    public static String COLOR_TWO = "#00558E";
    /** 主题色组 */
    public static String[] COLOR_THREE = new String[]{"#EB413D","#FF8D31","#379BCD","#E66466","#0AAFAA"};
    /** 文章的上下间距 */
    public static String GOL_ARTICAL_PADDINGSIZE = "15px";
    /** 文章的标题字体大小 */
    public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
    /** 文章的日期字体大小 */
    public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
    /** 文章的文本字体大小:小 */
    public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
    /** 文章的文本字体大小:中 */
    public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
    /** 文章的文本字体大小:大 */
    public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
    /** 文章的正文行间距大小 */
    public static String GOL_TEXT_LINEHEIGHT = "30px";

    /** 搜索类型 */
    public static int SEARCH_TYPE = 0 ;

    //离线文件路径
    public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;
    /**
     * These three paths copy MyApplication's static values at the moment BaseConfig loads. If the
     * MyApplication fields are reassigned later, these copies keep the old strings.
     */
    public static String OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;
    /**
     * Built once at class load by appending a fixed relative folder to whatever
     * SDCardUtils.getCachePath("") returns at that time. Later changes to the cache location are
     * not reflected here.
     */
    public static String SYSTEM_INFOPICPATH = SDCardUtils.getCachePath("") + "eldero/picture/infopic/";

    /** 应用启动接口 */
    public String splashapi  = "http://portal.example/jmportal/interfaces/splash.do";

    /** 首页栏目列表接口 */
    public String allcolapi = "http://portal.example/jmportal/interfaces/chancates.do";

    /** 单独栏目列表接口 */
    public String colapi = "http://portal.example/jmportal/interfaces/cates.do";

    /** 资讯列表接口 */
    public String infolistapi = "http://portal.example/jmportal/interfaces/infolist.do";

    /** 资讯内容接口 */
    public String article = "http://portal.example/jmportal/interfaces/infocontent.do";

    /** 一级栏目接口 */
    public String channelsapi = "http://portal.example/jmportal/interfaces/first.do";

    /** 更新接口 */
    public String update = "http://portal.example/jmportal/interfaces/version.do";

    /** 点赞接口 */
    public String praise = "http://portal.example/jmportal/interfaces/goodadd.do";

    /** 点赞数量获取、查看接口 */
    public String praiseNum = "http://portal.example/jmportal/interfaces/infocount.do";

    /** 评论接口 */
    public String comment = "http://portal.example/jmportal/interfaces/commentadd.do";

    /** 评论列表获取接口 */
    public String commentList = "http://portal.example/jmportal/interfaces/commentlist.do";

    /** 图文展示内容接口 */
    public String kuarticle = "http://portal.example/jmportal/interfaces/pic.do";

    /** 新浪微博数据接口 */
    public String sinablog =  "http://portal.example/jmportal/interfaces/blog_c.do";

    /** 天气数据获取接口 */
    public String weatherInfo = "http://public-service.example/jmportalts/interfaces/weather_new.do";

    /** 天气城市列表获取接口 */
    public String weatherCity = "http://public-service.example/jmportalts/interfaces/area_new.do";

    /** 推送列表获取接口 */
    public String pushlist = "http://portal.example/jmportal/interfaces/pushinfolist.do";

    /** 爬虫搜索接口 */
    public String searchinfolist = "http://portal.example/jmportal/interfaces/searchinfolist.do";

    /** 头像上传接口 */
    public String uploadheadpic =  "http://portal.example/jmportal/interfaces/uploadheadpic.do";

    /** 登陆接口 */
    public String userlogin = "https://portal.example/jmportal/interfaces/login.do";

    /** 修改密码接口 */
    public String userupdatepass =  "https://portal.example/jmportal/interfaces/updatepass.do";

    /** 注册接口 */
    public String userregist =  "https://portal.example/jmportal/interfaces/regist.do";

    /** 发送验证码接口 */
    public String sendcode =  "http://portal.example/jmportal/interfaces/sendcode.do";

    /** 电子书分类接口 */
    public String subclassify = "http://portal.example/jmportal/interfaces/bookcatesdimension.do";

    /** 电子书栏目接口 */
    public String bookcates = "http://portal.example/jmportal/interfaces/bookcateslist.do";

    /** 我的书架接口 */
    public String mycateslist = "http://portal.example/jmportal/interfaces/mybookcateslist.do";

    /** 收藏、删除收藏接口 */
    public String myaddcates = "http://portal.example/jmportal/interfaces/mybookcates.do";

    /** 卡片信息接口 */
    public String cardinfo = "http://portal.example/jmportal/interfaces/cardinfolist.do";

    /** 资讯详情接口 */
    public String infodetail = "http://portal.example/jmportal/interfaces/infodetail.do";

    /** 离线下载详情接口 */
    public String offlinedownload = "http://portal.example/jmportal/interfaces/offlinedownload.do";

    /** 离线下载列表接口 */
    public String offlinelist = "http://portal.example/jmportal/interfaces/offlinelist.do";

    /** 离线下载更新接口 */
    public String offlineupdate = "http://portal.example/jmportal/interfaces/offlineupdate.do";

    /** 云书架接口 */
    public String readershelf = "http://ebook.example/jmp_3.0/interfaces/ebookcates.do";
    /**
     * Detail endpoint on the same cloud-bookshelf host as readershelf. getReaderDetailUrl pairs it
     * with siteid 86 rather than 1.
     */
    public String readerdetail = "http://ebook.example/jmp_3.0/interfaces/ebookdetail.do";

    /** 意见反馈接口 */
    public String opinionSubmit = "http://portal.example/jmportal/interfaces/feedback/uploadfeed.do";
    /**
     * Feedback list endpoint. responseOpinionlist returns this string bare, with no query string
     * appended.
     */
    public String opinionList = "http://portal.example/jmportal/interfaces/feedback/list.do";
}
