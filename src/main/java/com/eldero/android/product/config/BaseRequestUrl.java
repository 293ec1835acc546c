/*
 * Builds the GET request URLs the app sends to its server endpoints, as strings. A single lazily
 * created instance holds one BaseConfig and reads the endpoint bases from it. Most builders append
 * the shared parameters siteid, clienttype, version and uuid, then their own arguments as given,
 * then uniquecode (the current time in milliseconds) and tokenuuid, the md5 hex of that time plus
 * a fixed salt plus BaseConfig.UUID. Every call therefore produces a fresh token. A few builders
 * (comment, avatar upload, login, register, password change, feedback) return the base URL
 * unchanged with no token.
 */
package com.eldero.android.product.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * 请求路径配置类
 * tokenuuid 为 md5(uniquecode + 盐 + uuid)
 */
public class BaseRequestUrl {

	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static BaseRequestUrl mRequest;

	/**
	 * Private, so the only way to get an instance is through getInstance.
	 */
	private BaseRequestUrl() {
		super();
	}

	public static BaseRequestUrl getInstance() {
		// The first call creates the instance; every later call returns that same object.
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}

	/**
	 * Endpoint bases are read from this instance. config.UUID and BaseConfig.UUID name the same
	 * static field, so uuid and the token input always agree.
	 */
	private BaseConfig config = new BaseConfig();

	/**
	 * 应用启动地址获取
	 */
	public String getUrlSplash(String flag){
		// A single Date is taken so that uniquecode and the hashed timestamp use the same
		// millisecond value. Reading the clock twice could give two different numbers, and then
		// the token would not match the uniquecode sent beside it.
		Date now = new Date();
		// Example: if now.getTime() is 1234, the URL ends with uniquecode=1234 and
		// tokenuuid=md5("1234" + salt + UUID). Every other token-bearing builder below follows
		// this same pattern.
		String url = config.splashapi + "?siteid=" + "1" + "&uuid=" + config.UUID + "&version=" + "2.0"+ "&clienttype=" + "3"+ "&flag=" + flag +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取全部栏目列表地址
	 */
	public String getAllcolUrl(String channelId,String flag){
		Date now = new Date();
		// Adds channelid ahead of flag. Query parameters are named, so this differs from the
		// splash order only in text, not in meaning.
		String url = config.allcolapi + "?siteid=" + "1" + "&clienttype=" + "3" +"&uuid=" + config.UUID + "&version=" + "2.0"+ "&channelid=" + channelId + "&flag=" + flag +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取单独栏目列表地址
	 */
	public String getColUrl(String cateId,String flag){
		Date now = new Date();
		String url = config.colapi + "?siteid=" + "1" + "&clienttype=" + "3"+ "&uuid=" + config.UUID + "&version=" + "2.0"+ "&cateid=" + cateId + "&flag=" + flag +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取卡片栏目列表地址
	 */
	public String getCardColUrl(String cateId,String flag,String cardtype,String orderid){
		Date now = new Date();
		// Uses the same colapi endpoint as getColUrl, with type and orderid appended for card
		// columns.
		String url = config.colapi + "?siteid=" + "1" + "&clienttype=" + "3"+ "&uuid=" + config.UUID + "&version=" + "2.0" + "&cateid=" + cateId + "&flag=" + flag +"&type=" + cardtype +"&orderid=" + orderid	 +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取栏目对应的资讯列表地址
	 * @param resourceids 栏目id
	 * @param topId	文章id
	 * @param orderId	排序id
	 * @param time	文章时间
	 * @param flag	分页标识
	 */

	public String getUrlInfo(String resourceids,String topId,String orderId,String time,String flag,int type,int page){
		Date now = new Date();
		// The int arguments type and page become decimal text through concatenation, for example
		// page=3.
		String url = config.infolistapi + "?siteid=" + "1"+ "&clienttype=" + "3"+ "&version=" + "2.0" + "&uuid=" + config.UUID +"&resourceid=" + resourceids + "&topid=" + topId+"&orderid="+orderId+"&time="+time+"&flag="+flag+"&type="+type+"&page="+page+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	public String getIndexColumnUrlInfo(String resourceids,String topId,String orderId,String time,String flag,int type,int page){
		Date now = new Date();
		// Same infolist endpoint as getUrlInfo, but beyond the shared parameters the query carries
		// only resourceid, type and page.
		String url = config.infolistapi + "?siteid=" + "1"+ "&clienttype=" + "3"+ "&version=" + "2.0" + "&uuid=" + config.UUID +"&resourceid=" + resourceids + "&type="+type+"&page="+page+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}


	/**
	 * 资讯内容获取地址
	 */
	public String getUrlContent(String titleId,String resourceid){
		Date now = new Date();
		String url = config.article + "?siteid=" +"1"+ "&clienttype=" + "3"+ "&version=" +"2.0"+ "&uuid=" + config.UUID +"&resourceid="+resourceid+"&titleid="+titleId +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}


	/**
	 * 图文展示详情内容获取地址
	 */
	public String getUrlKuContent(String titleId,String resourceid){
		Date now = new Date();
		// Same query shape as getUrlContent; only the base endpoint differs (kuarticle instead of
		// article).
		String url = config.kuarticle  + "?siteid=" +"1"+ "&clienttype=" + "3"+ "&version=" +"2.0"+ "&uuid=" + config.UUID +"&resourceid="+resourceid+"&titleid="+titleId +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取一级栏目列表
	 */
	public String getChannleUrl(){
		Date now = new Date();
		// Only the shared parameters and the token are sent; there are no endpoint-specific
		// arguments.
		String url = config.channelsapi  + "?siteid=" +"1" +"&clienttype=" + "3" + "&version=" + "2.0" +"&uuid=" + config.UUID+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取升级地址
	 */
	public String getUpdateUrl(){
		Date now = new Date();
		String url;
		url = config.update  + "?siteid=" +"1"+ "&clienttype=" + "3"  + "&version=" + "2.0" + "&uuid=" + config.UUID+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 点赞
	 */
	public String getPraiseUrl(String titleid,String resourceid,int type){
		Date now = new Date();
		String url;
		// The praise endpoint and the count endpoint in getNumUrl receive identical parameter
		// sets; only the base differs.
		url = config.praise +"?siteid=1"+"&uuid="+config.UUID+"&clienttype=3"+"&version=2.0"+"&titleid="+titleid +"&resourceid="+resourceid+"&type="+type+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}


	/**
	 * 点赞、评论、阅读量
	 */
	public String getNumUrl(String titleid,String resourceid,int type){
		Date now = new Date();
		String url;
		url = config.praiseNum +"?siteid=1"+"&uuid="+config.UUID+"&clienttype=3"+"&version=2.0"+"&titleid="+titleid +"&resourceid="+resourceid+"&type="+type +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 评论
	 */
	public String getCommentUrl(){
		// Returned bare, without uuid, uniquecode or tokenuuid.
		String url = config.comment;
		return url;
	}


	/**
	 * 评论列表获取
	 */
	public String getCommentListUrl(String titleid,String resourceid,String commentid,String ctype,int type){
		Date now = new Date();
		String url;
		// The page parameter carries BaseConfig.LIST_COUNT, not a page number, so with the default
		// it reads page=10. The comment position is given by commentid.
		url = config.commentList +"?siteid=1"+ "&uuid="+config.UUID+"&clienttype=3"+"&version=2.0"+"&titleid="+titleid+"&resourceid="+ resourceid +"&commentid="+ commentid +"&page="
				+BaseConfig.LIST_COUNT  + "&ctype=" + ctype+ "&type="+ type+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}


	/**
	 * 消息中心列表地址获取
	 */
	public String getMessageUrl(String sendtime,String flag,int type){
		Date now = new Date();
		// As in the comment list, page carries LIST_COUNT (10 by default). Paging itself goes
		// through sendtime and flag.
		String url = config.pushlist + "?siteid=" + "1"  + "&clienttype=" + "3"+ "&version=" + "2.0"+"&uuid=" + config.UUID +"&sendtime=" + sendtime +"&type=" +type
				+"&flag=" +  flag +"&page="+ BaseConfig.LIST_COUNT  +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}


	/**
	 * 详情地址获取
	 */
	public String getInfoDetailUrl(String titleid,String resourceid){
		Date now = new Date();
		String url = config.infodetail + "?siteid=" + "1"  + "&clienttype=" + "3"+ "&version=" + "2.0"+"&uuid="+ config.UUID+"&titleid="+ titleid+"&resourceid="+resourceid+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 爬虫搜索地址
	 */
	public String getSearchInfoUrl(String resourceid, int page){
		Date now = new Date();
		// type comes from the static SEARCH_TYPE (0 by default), page from the argument, and num
		// from LIST_COUNT.
		String url = config.searchinfolist + "?siteid=" + "1" +"&clienttype=" + "3"  + "&version=" +"2.0"  +"&uuid=" +  config.UUID + "&type=" + BaseConfig.SEARCH_TYPE  +"&resourceid=" + resourceid
				+ "&page=" + page +"&num="+ BaseConfig.LIST_COUNT  +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取天气信息地址
	 */
	public String getWeatherInfoUrl(String citycode,String cityname){
		Date now = new Date();
		// citycode and cityname are appended exactly as passed. The defaults in BaseConfig are not
		// used here.
		String url = config.weatherInfo + "?siteid=" + "1" + "&uuid=" + config.UUID+ "&clienttype=" + "3"+ "&version=" +"2.0"   + "&citycode=" + citycode + "&cityname="+cityname
				+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取天气城市列表地址
	 */
	public String getWeatherCityUrl(){
		Date now = new Date();
		String url = config.weatherCity + "?siteid=" + "1" + "&uuid=" + config.UUID+ "&clienttype=" + "3"+ "&version=" +"2.0" +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 微博数据获取接口
	 */
	public String getMicroBlogSinaUrl(String resourceid, int nowpage){
		Date now = new Date();
		// This builder spells the key siteId, unlike the siteid used elsewhere. count is
		// LIST_COUNT and page is the caller's nowpage.
		String url = config.sinablog + "?siteId=" + "1" + "&uuid=" + config.UUID + "&clienttype=" + "3"+ "&version=" +"2.0" + "&resourceid=" +resourceid + "&count=" + BaseConfig.LIST_COUNT
				+ "&page=" + nowpage+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}



	/**
	 * 上传头像地址获取
	 */
	public String uploadHeadpic(){
		// The upload, login, register and password-change getters all return their base URL
		// unchanged, with no token.
		String url = config.uploadheadpic;
		return url;
	}


	/**
	 * 登陆接口
	 */
	public String getUserLoginUrl(){
		String url = config.userlogin;
		return url;
	}

	/**
	 * 注册接口
	 */
	public String getUserRegisterUrl(){
		String url = config.userregist;
		return url;
	}

	/**
	 * 修改密码地址
	 */
	public String getUserUpdateUrl(){
		String url = config.userupdatepass;
		return url;
	}

	/**
	 * 请求手机验证码
	 */
	public String getPhoneCode(String phonenum){
		Date now = new Date();
		// Shares the sendcode endpoint with getMailCode. Which code is requested depends on
		// whether the query carries phone or loginid.
		String url = config.sendcode + "?siteid=" + "1"+ "&clienttype=" + "3"+ "&version=" +"2.0"+ "&uuid=" +  config.UUID + "&phone=" +phonenum +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 请求邮箱验证码
	 */
	public String getMailCode(String loginid){
		Date now = new Date();
		String url = config.sendcode + "?siteid=" + "1"+ "&clienttype=" + "3"+ "&version=" +"2.0"  + "&uuid=" +  config.UUID + "&loginid=" +loginid   +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取二级分类列表地址
	 */
	public String getSubClassify(String flag){
		Date now = new Date();
		String url = config.subclassify + "?siteid=" + "1" + "&clienttype=" + "3"+ "&version=" +"2.0" +"&uuid=" + config.UUID + "&flag="+flag+"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取电子书列表，电子期刊列表
	 */
	public String getBookcates(String flag){
		Date now = new Date();
		String url = config.bookcates + "?siteid=" + "1"+ "&clienttype=" + "3"+ "&version=" + "2.0"  + "&uuid=" + config.UUID + "&flag=" + flag +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取我的书架列表
	 */
	public String getMyCateslist(String loginid){
		Date now = new Date();
		String url = config.mycateslist + "?siteid=" + "1"+ "&clienttype=" + "3" + "&version=" + "2.0"  + "&uuid=" + config.UUID + "&loginid=" + loginid + "&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 收藏
	 */
	public String getMyaddcates(String resourceid,String loginid,int type){
		Date now = new Date();
		// Adds loginid, resourceid and the int type to the shared parameters.
		String url = config.myaddcates + "?siteid=" + "1" +"&clienttype=" + "3"  + "&version=" +"2.0"  + "&uuid=" + config.UUID + "&loginid=" + loginid  +"&resourceid=" + resourceid + "&type=" + type +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取卡片信息
	 */
	public String getCardInfo(String resourceid,String orderid ,int type){
		Date now = new Date();
		// The page parameter is fixed at 2 rather than taken from an argument.
		String url = config.cardinfo + "?siteid=" + "1" + "&clienttype=" + "3" + "&version=" +"2.0"  + "&uuid=" + config.UUID + "&resourceid=" + resourceid +"&orderid=" + orderid + "&type=" + type + "&page=2" +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;

	}

	/**
	 * 意见反馈提交接口地址
	 */
	public String responseOpinion(){
		String url = config.opinionSubmit;
		return url;
	}

	/**
	 * 意见反馈列表接口地址
	 */

	public String responseOpinionlist(String sendtime,int type,String loginname){
		Date now = new Date();
		String url = config.opinionList;
		return url;
	}

	/**
	 * 离线下载详情接口地址
	 */
	public String offlinedownload(String resourceid){
		Date now = new Date();
		// All three offline builders put uuid right after siteid and then add their own arguments
		// before the token.
		String url = config.offlinedownload + "?siteid=" + "1" + "&uuid=" + config.UUID+ "&clienttype=" + "3"+ "&version=" +"2.0" +"&resourceid=" + resourceid + "&uniquecode=" + now.getTime() + "&tokenuuid=" + md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}


	/**
	 * 离线下载列表接口地址
	 */
	public String offlinelist(){
		Date now = new Date();
		String url = config.offlinelist + "?siteid=" + "1" + "&uuid=" + config.UUID+ "&clienttype=" + "3"+ "&version=" +"2.0" + "&uniquecode=" + now.getTime() + "&tokenuuid=" + md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 离线下载更新
	 */
	public String offlinelistupdate(String resourceid,String ziptime){
		Date now = new Date();
		// The resource id is sent under the key resid, not resourceid, together with ziptime.
		String url = config.offlineupdate + "?siteid=" + "1" + "&uuid=" + config.UUID+ "&clienttype=" + "3"+ "&version=" +"2.0" +"&resid=" + resourceid + "&ziptime=" + ziptime + "&uniquecode=" + now.getTime() + "&tokenuuid=" + md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}


	/**
	 * 云书架接口地址获取
	 */
	public String getReaderShelfUrl(String cateId){
		Date now = new Date();
		// The cloud-bookshelf endpoints use siteid 86 instead of 1, and send the category as
		// parid.
		String url = config.readershelf + "?siteid="+ "86" +"&clienttype=" + "3" + "&uuid=" + config.UUID + "&version=" + "2.0"  +"&parid=" + cateId +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 云书架详情接口地址获取
	 */
	public String getReaderDetailUrl(String resourceId){
		Date now = new Date();
		String url = config.readerdetail + "?siteid="+ "86" +"&clienttype=" + "3"  + "&uuid=" + config.UUID + "&version=" + "2.0"   +"&resourceid=" + resourceId +"&uniquecode="+ now.getTime() +"&tokenuuid="+ md5(now.getTime() + "<token_salt>" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 热搜词地址
	 */
	public String getHotsearch() {

		// A fixed URL with size=10 built in; it carries no shared parameters and no token.
		return "http://hotword.example/jrobot/search/plugin/wordranklist.do?size=10";
	}


	/**
	 * Returns the MD5 digest of value as 32 lowercase hex characters; every tokenuuid above comes
	 * from here.
	 */
	public String md5(String value) {
		byte[] hash;
		try {
			// Hashes the UTF-8 bytes of value. Both checked exceptions are rethrown unchecked, so
			// the URL builders need no throws clause.
			hash = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?",e);
		}

		// An MD5 digest is 16 bytes, so the builder is sized for 32 characters.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// b & 0xFF turns the signed byte into 0..255. Values below 16 get a leading zero so
			// each byte always takes two characters: byte 10 gives "0a", and byte -1 gives 255,
			// which is "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
