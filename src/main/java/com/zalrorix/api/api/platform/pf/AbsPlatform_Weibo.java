/*
 * Base for microblog platforms set up with a key, a secret and a redirect URI; the four-argument
 * AbsShareApi constructor leaves appID null. It holds one public listener for each kind of result,
 * from auth and sharing through comments, reposts, searches and follow actions, and each setter
 * swaps that single reference. All operations are abstract and void, so these listener fields are
 * the only typed return path declared for them. Subclasses also supply the auth flow, SSO support,
 * token expiry and the open ID.
 */
package com.zalrorix.api.api.platform.pf;

import android.app.Activity;

import com.zalrorix.api.api.imp.ShareAttentionSomeoneListener;
import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.imp.ShareCancelAttentionSomeoneListener;
import com.zalrorix.api.api.imp.ShareCommentListListener;
import com.zalrorix.api.api.imp.ShareCommentWeiboListener;
import com.zalrorix.api.api.imp.ShareContentListener;
import com.zalrorix.api.api.imp.ShareIsAttentionSomeoneListener;
import com.zalrorix.api.api.imp.ShareReplyCommentListener;
import com.zalrorix.api.api.imp.ShareRepostWeiboListener;
import com.zalrorix.api.api.imp.ShareSearchSomeoneInfoListener;
import com.zalrorix.api.api.imp.ShareSearchoneWeiboListener;
import com.zalrorix.api.api.parents.AbsShareApi;
import com.zalrorix.api.api.parents.IMG_REFERENCES;
import com.zalrorix.api.api.parents.PAGE;

/**
 * description: 第三方 被用来 分享和接受记录的社交平台
 */
public abstract class AbsPlatform_Weibo extends AbsShareApi {

	/**
	 * Every listener field starts null and stays null until its setter runs or, since all are
	 * public, until it is assigned directly.
	 */
	public ShareAuthorizeListener authListener = null;

	public ShareContentListener shareListener = null;

	public ShareSearchSomeoneInfoListener someoneInfoListener = null;

	/**
	 * There is one search listener field for both searchSomeOneWeiboByName and
	 * searchSomeoneWeiboById, so they have no separate receivers.
	 */
	public ShareSearchoneWeiboListener searchWeiboListener = null;

	public ShareCommentWeiboListener commentListener = null;

	public ShareCommentListListener commentListListener = null;

	public ShareReplyCommentListener replyCommentListener = null;

	public ShareRepostWeiboListener repostListener = null;
	
	/**
	 * Follow, unfollow and is-following each get their own listener, each typed on its own Tencent
	 * result bean.
	 */
	public ShareAttentionSomeoneListener attListener = null;
	
	public ShareCancelAttentionSomeoneListener cancelAttListener = null;
	
	public ShareIsAttentionSomeoneListener isAttListener = null;

	/**
	 * 
	 * @param appKey
	 * @param secretKey
	 * @param redirectUri
	 * @param act
	 */
	public AbsPlatform_Weibo(String appKey, String secretKey , String redirectUri, Activity act) {
		// The four-argument AbsShareApi constructor sets appID to null.
		super(appKey,secretKey ,  redirectUri, act);
	}

	/**
	 * Overwrites any previous listener; passing null clears it.
	 */
	public void setShareSearchoneWeiboListener(ShareSearchoneWeiboListener l)
	{
		searchWeiboListener = l;

	}

	public void setShareCommentWeiboListener(ShareCommentWeiboListener l)
	{
		commentListener = l;
	}

	public void setShareCommentListListener(ShareCommentListListener l)
	{
		commentListListener = l;
	}

	public void setShareReplyCommentListener(ShareReplyCommentListener l)
	{
		replyCommentListener = l;
	}

	public void setShareRepostWeiboListener(ShareRepostWeiboListener l)
	{
		repostListener = l;
	}
	
	public void setShareAttentionSomeoneListener(ShareAttentionSomeoneListener l)
	{
		this.attListener = l;
	}
	
	public void setShareCancelAttentionSomeoneListener(ShareCancelAttentionSomeoneListener l)
	{
		this.cancelAttListener = l;
	}
	
	public void setShareIsAttentionSomeoneListener(ShareIsAttentionSomeoneListener l)
	{
		this.isAttListener = l;
	}

	/**
	 * 设置授权
	 * @param l
	 */
	public void setShareAuthorizeListener(ShareAuthorizeListener l)
	{
		// AbsPlatform_Social and AbsPlatform_Communication have a setter with the same name, but
		// none overrides another, since they are separate branches under AbsShareApi.
		authListener = l;

	}
	
	/**
	 * 分享结果的接口
	 * @param l
	 */
	public void setShareContentListener(ShareContentListener l)
	{
		shareListener = l;
	}
	
	
	/**
	 * Only one user-info listener field exists, so searchSomeOneInfoById and
	 * searchSomeOneInfoByName have no separate receivers.
	 */
	public void setShareSearchSomeoneInfoListener(ShareSearchSomeoneInfoListener l)
	{
		someoneInfoListener = l;
	}
	
	/**
	 * 转播，评论
	 * @param weiboId
	 * @param cComment
	 */
	public abstract void repostWeibo(String weiboId, String cComment);

	/**
	 * 分享图片
	 * @param text
	 * @param imagePath
	 * @param type
	 */
	public abstract void shareImg(String text, String imagePath, IMG_REFERENCES type);

	/**
	 * 发送 消息文本内容
	 * @param text
	 */
	public abstract void shareText(String text);


	
	/**
	 * 微博评论列表
	 * @param weiboId
	 * @param page
	 * @param pagesize
	 */
	public abstract void commentList(String weiboId, PAGE page, int pagesize);

	/**
	 * 回复评论
	 * @param weiboId
	 * @param commentId
	 * @param cComment
	 */
	public abstract void replyComment(String weiboId , String commentId , String cComment);

	/**
	 * 评论
	 * @param weiboId
	 * @param cComment
	 */
	public abstract void comment(String weiboId, String cComment);


	/**
	 * 根据用户ID搜索某人的信息
	 * @param userId
	 */
	public abstract void searchSomeOneInfoById(String userId);
	
	/**
	 * 由用户名字搜索某人的信息
	 * @param name
	 */
	public abstract void searchSomeOneInfoByName(String name);
	
	/**
	 * 由用户名字搜索某人的微博列表
	 * @param name
	 */
	public abstract void searchSomeOneWeiboByName(String name, PAGE page, int pagesize);
	
	/**
	 * 根据用户ID搜索某人的微博列表
	 * @param userId
	 */
	public abstract void searchSomeoneWeiboById(String userId, PAGE page, int pagesize);
	
	/**
	 * 关注某人
	 * @param name
	 */
	public abstract void attentionSomeoneByName(String name);
	
	/**
	 * 关注某人
	 * @param id
	 */
	public abstract void attentionSomeoneById(String id);
	
	/**
	 * 取消关注某人
	 * @param name
	 */
	public abstract void cancelAttentionSomeoneByName(String name);
	
	/**
	 * 取消关注某人
	 * @param id
	 */
	public abstract void cancelAttentionSomeoneById(String id);
	
	/**
	 * 是否关注了某人
	 * @param name
	 */
	public abstract void isAttentionSomeoneByName(String name);
	
	/**
	 * 是否关注了某人
	 * @param id
	 */
	public abstract void isAttentionSomeoneById(String id);

	
	/**
	 * 请求授权
	 */
	public abstract void auth();
	
	
	/**
	 * 客户端授权
	 */
	public abstract void authSSO();

	/**
	 * accessToken是否过期
	 * @return
	 */
	public abstract boolean isAuthTimeOut();
	
	/**
	 * 是否支持客户端授权
	 * @return
	 */
	public abstract boolean isSupportSSO();
	
	/**
	 * 解除授权
	 */
	public abstract void releaseAuth();
	
	/**
	 * 返回 OpenId值
	 * @return
	 */
	public abstract String getOpenId();

}
