/*
 * Facade for Tencent Weibo operations: each public method builds a new action object, gives it
 * this API, the activity and the current OAuthV2, then calls that action's single operation. The
 * only state held here is oAuthV2. The constructor builds it through Action_Init_Tencent, auth()
 * rebuilds it, and setOAuthV2 replaces it when an auth action finishes. Every action reads oAuthV2
 * when it is created, so a call made before authorization completes carries whatever object was
 * current at that moment. The void methods return nothing: the shown actions hand their results to
 * listener fields on this API. Only getOpenId, isSupportSSO and isAuthTimeOut return a value.
 */
package com.zalrorix.api.tencent.weibo.api;

import android.app.Activity;

import com.zalrorix.api.api.parents.IMG_REFERENCES;
import com.zalrorix.api.api.parents.PAGE;
import com.zalrorix.api.api.platform.abs.AbsTencentApi;
import com.zalrorix.api.tencent.weibo.api.action.Action_AttentionSomeoneById_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_AttentionSomeoneByName_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_AuthSSO_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_Auth_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_Auth_Timeout_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_CancelAttentionSomeoneById_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_CancelAttentionSomeoneByName_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_Comment_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_CommentsList_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_Init_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_IsAttentionSomeoneById_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_IsAttentionSomeoneByName_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_IsSupportSSO_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_ReleaseAuth_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_ReplyComment_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_RepostWeibo_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_SearchSomeOneInfoById_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_SearchSomeOneInfoByName_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_SearchSomeoneWeiboById_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_SearchSomeoneWeiboByName_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_ShareImg_Tencent;
import com.zalrorix.api.tencent.weibo.api.action.Action_ShareText_Tencent;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2;

public  class TencentApi_Weibo extends AbsTencentApi{
	
	/**初始化及鉴权操作逻辑相关*/
	private OAuthV2 oAuthV2 = null;
	
	
	/**
	 * Action_Auth_Tencent.finishOAuthV2 calls this so that actions created afterwards use the
	 * authorized OAuthV2. Actions already built keep the object they were given.
	 */
	public void setOAuthV2(OAuthV2 oAuthV2){
		this.oAuthV2 = oAuthV2;
	}
	
	
	/**
	 * 
	 * @param appKey 微博key（在开放平台获取）
	 * @param appSecret 微博app秘钥（在开放平台获取）
	 * @param reUrl 微博回调mUrl(在开放平台填写，需要跟开放平台保持一致)
	 * @param activity 分享微博所在的activity
	 */
	public TencentApi_Weibo(String appKey,String appSecret,String reUrl,Activity activity) {
		// The superclass takes the key, secret, callback URL and activity; authSSO later parses
		// appKey with Long.parseLong, so a non-numeric key only fails there.
		super(appKey, appSecret, reUrl, activity);
		
		 Action_Init_Tencent initAction = new Action_Init_Tencent();
		 initAction.setActivity(activity);
		 initAction.setAbsWeiboApi(this);
		 
		 // init builds the OAuthV2 that this facade passes to every later action. It must be
		 // stored before initManager runs, because initManager receives it through setOAuthV2 on
		 // the line after.
		 oAuthV2 = initAction.init();
		 
		 initAction.setOAuthV2(oAuthV2);
		 initAction.initManager();
		 
	}
	
	/**
	 * 查询一个用户微博的openid
	 * @return
	 */
	public String getOpenId(){
		// Reads the openid saved by a finished authorization (finishOAuthV2 or the SSO success
		// path). A new manager is built on each call, so nothing is cached in this object.
		TencentManager tecentManager = new TencentManager(activity);
		return tecentManager.getOpenId();
	}
	
	/**
	 * 根据昵称查询是否同一个分组中的人的微博信息
	 * @param name 昵称
	 * @param page 查询微博分页
	 * @param reqCount 查询结果条数
	 */
	public void searchSomeOneWeiboByName(String name,PAGE page,int reqCount){
		Action_SearchSomeoneWeiboByName_Tencent action = new Action_SearchSomeoneWeiboByName_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		// The search result is delivered by the action rather than returned, and is paged by the
		// page and reqCount passed through unchanged.
		action.searchSomeOneWeiboByName(name, page, reqCount);
	}
	
	/**
	 * 根据id查询是否同一个分组中的人的微博信息
	 * @param id 微博id 在腾讯企业级才返回100以内的数字，此处请强制换成String型传入
	 * @param page 查询微博分版
	 * @param reqCount 查询结果条数
	 */
	public void searchSomeoneWeiboById(String id,PAGE page,int reqCount){
		Action_SearchSomeoneWeiboById_Tencent action = new Action_SearchSomeoneWeiboById_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.searchSomeoneWeiboById(id, page, reqCount);
	}
	
	/**
	 * 对某一条微博内容进行评论
	 * @param content 微博内容
	 * @param weiboId 微博id
	 */
	public void comment(String weiboId,String content){
		Action_Comment_Tencent action = new Action_Comment_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		// The action's signature is (content, weiboId), so the arguments are swapped relative to
		// this method's own (weiboId, content) order.
		action.comment(content, weiboId);
	}
	
	/**
	 * 查询一条微博的评论列表，此接口只能拉取原创微博的信息，转播、回复等微博返回为空
	 * @param weiboId 微博id
	 * @param page 评论查询页码
	 * @param reqCount 评论查询条数
	 */
	public void commentList(String weiboId,PAGE page,int reqCount){
		Action_CommentsList_Tencent action = new Action_CommentsList_Tencent ();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.commentList(weiboId, page, reqCount);
	}
	
	/**
	 *回复评论接口说明,该接口可以回复 一条微博/评论 或者 某条微博/评论 的评论
	 * @param content 要评论的内容，必须小于140字
	 * @param weiboId   要评论的微博Id
	 * @param commentId 要回复的评论或转播id或“－1”（表示评论上面这条微博）。
	 */
	public void replyComment(String weiboId,String commentId,String content){
		Action_ReplyComment_Tencent action = new Action_ReplyComment_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		// Reordered to the action's (content, weiboId, commentId) order; changing either signature
		// without this call silently mixes up post and comment ids.
		action.replyComment(content, weiboId, commentId);
	}
	
	/**
	 * 转播一条微博
	 * @param weiboId 微博id
	 * @param content 微博转播时候内容，注意，此内容必须非空，否则会审查不通过
	 */
	public void repostWeibo(String weiboId,String content){
		Action_RepostWeibo_Tencent action = new Action_RepostWeibo_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.repostWeibo(weiboId, content);
	}
	
	/**
	 * 用户关注某人，根据昵称
	 * @param name 昵称
	 */
	public void attentionSomeoneByName(String name){
		Action_AttentionSomeoneByName_Tencent action = new Action_AttentionSomeoneByName_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.attentionSomeoneByName(name);
	}
	
	/**
	 * 用户关注某人，根据id
	 * @param id id
	 */
	public void attentionSomeoneById(String id){
		Action_AttentionSomeoneById_Tencent action = new Action_AttentionSomeoneById_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.attentionSomeoneById(id);
	}
	
	/**
	 * 取消粉丝，根据昵称
	 * @param name 昵称
	 */
	public void cancelAttentionSomeoneByName(String name){
		Action_CancelAttentionSomeoneByName_Tencent action = new Action_CancelAttentionSomeoneByName_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.cancelAttentionSomeoneByName(name);
	}
	
	/**
	 * 取消粉丝，根据id
	 * @param id 用户id
	 */
	public void cancelAttentionSomeoneById(String id){
		Action_CancelAttentionSomeoneById_Tencent action = new Action_CancelAttentionSomeoneById_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.cancelAttentionSomeoneById(id);
	}
	
	/**
	 * 检查某人是否在我的收听列表里，根据昵称
	 * @param name 昵称
	 */
	public void isAttentionSomeoneByName(String name){
		Action_IsAttentionSomeoneByName_Tencent action = new Action_IsAttentionSomeoneByName_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.isAttentionSomeoneByName(name);
	}
	
	/**
	 * 检查某人是否在我的收听列表里，根据id
	 * @param id 检查用户id
	 */
	public void isAttentionSomeoneById(String id){
		Action_IsAttentionSomeoneById_Tencent action = new Action_IsAttentionSomeoneById_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.isAttentionSomeoneById(id);
	}
	
	/**
	 * 鉴权
	 */
	public void auth(){
		// Repeats the constructor's initialization so authorization always starts from a newly
		// built OAuthV2 rather than one left by an earlier attempt; the auth action receives that
		// new object.
		Action_Init_Tencent initAction = new Action_Init_Tencent();
		initAction.setActivity(activity);
		initAction.setAbsWeiboApi(this);
		 
		oAuthV2 = initAction.init();
		 
		initAction.setOAuthV2(oAuthV2);
		initAction.initManager();
		Action_Auth_Tencent action = new Action_Auth_Tencent();
		action.setActivity(activity);
		action.setAbsWeiboApi(this);
		action.setOAuthV2(oAuthV2);
		// This only launches the authorization screen. The outcome arrives later through
		// finishOAuthV2, which saves credentials and writes the authorized OAuthV2 back through
		// setOAuthV2.
		action.auth();
	}
	
	/**
	 * 解除鉴权
	 */
	public void releaseAuth(){
		Action_ReleaseAuth_Tencent action = new Action_ReleaseAuth_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.releaseAuth();
	}
	
	/**
	 * 分享纯文字微博
	 * @param content
	 */
	public void shareText(String content){
		Action_ShareText_Tencent action = new Action_ShareText_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.shareText(content);
	}
	
	/**
	 * 分享图片
	 * @param content 微博内容
	 * @param imgPath 图片路径
	 */
	public void shareImg(String content,String imgPath,IMG_REFERENCES img){
		Action_ShareImg_Tencent action = new Action_ShareImg_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		// content, imgPath and img are passed through unchanged; which image source is used is
		// decided inside the action.
		action.shareImg(content, imgPath, img);
	}
	
	
	/**
	 * 通过明昵称找到微博人信息
	 * @param name 
	 */
	public void searchSomeOneInfoByName(String name){
		Action_SearchSomeOneInfoByName_Tencent action = new Action_SearchSomeOneInfoByName_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.searchSomeOneInfoByName(name);
	}

	/**
	 * 通过微博id查到微博人信息
	 * @param idNum
	 */
	public void searchSomeOneInfoById(String idNum){
		Action_SearchSomeOneInfoById_Tencent action = new Action_SearchSomeOneInfoById_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		action.searchSomeOneInfoById(idNum);
	}
	
	/** 
	 * 通过微博客户端进行app授权
	 */
	public void authSSO(){
		Action_AuthSSO_Tencent action = new Action_AuthSSO_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		// On success the SSO path saves the token through TencentManager and sets the auth flag,
		// but it does not replace oAuthV2 here.
		action.authSSO();
	}
	
	/**
	 * 当前客户端是否支持app授权登录
	 * @return
	 */
	public boolean isSupportSSO(){
		Action_IsSupportSSO_Tencent action = new Action_IsSupportSSO_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		return action.isSupportSSO();
	}
    
	
	/**
	 * 是否已经鉴权过期
	 * @return false 未过期 true 过期
	 */
	public boolean isAuthTimeOut(){
		Action_Auth_Timeout_Tencent action = new Action_Auth_Timeout_Tencent();
		action.setAbsWeiboApi(this);
		action.setActivity(activity);
		action.setOAuthV2(oAuthV2);
		// Decided only from the auth time and expires-in stored by TencentManager; oAuthV2 is set
		// on the action but isTimeOut never reads it.
		return action.isTimeOut();
	}
	
	

}
