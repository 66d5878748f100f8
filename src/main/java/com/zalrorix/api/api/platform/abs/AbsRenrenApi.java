/*
 * Abstract Renren API built on AbsPlatform_Social, adding listeners and abstract calls for
 * comments, reposts, posting text or images and looking up users. The operations all return void,
 * and the listener fields hold the typed receivers for their results. Each plain setter stores one
 * reference, and passing null clears it. Unlike AbsPlatform_Weibo, the comment, comment-list and
 * repost calls here take an extra owner argument.
 */
package com.zalrorix.api.api.platform.abs;

import android.app.Activity;

import com.zalrorix.api.api.imp.ShareCommentListListener;
import com.zalrorix.api.api.imp.ShareCommentWeiboListener;
import com.zalrorix.api.api.imp.ShareReplyCommentListener;
import com.zalrorix.api.api.imp.ShareRepostWeiboListener;
import com.zalrorix.api.api.imp.ShareSearchoneWeiboListener;
import com.zalrorix.api.api.parents.IMG_REFERENCES;
import com.zalrorix.api.api.parents.PAGE;
import com.zalrorix.api.api.platform.pf.AbsPlatform_Social;

public abstract class AbsRenrenApi extends AbsPlatform_Social  {

	/**
	 * The auth, share and user-info listeners come from AbsPlatform_Social; the five fields below
	 * are declared here, and all are null until set.
	 */
	public ShareSearchoneWeiboListener searchWeiboListener = null;


	public ShareCommentWeiboListener commentListener = null;


	public ShareCommentListListener commentListListener = null;


	public ShareReplyCommentListener replyCommentListener = null;


	public ShareRepostWeiboListener repostListener = null;
	

	
	
	
	
	/**
	 * AbsPlatform_Social passes null as the redirect URI, so redirectUri stays null for Renren.
	 */
	public AbsRenrenApi(String appKey, String secretKey , String appID, Activity act) {
		super(appKey, secretKey , appID, act);
	}
	
	
	/**
	 * Replaces any earlier listener; only one is held at a time.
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
	
	
	/**
	 * 微博评论列表
	 * @param weiboId
	 * @param owner
	 * @param page
	 * @param pagesize
	 */
	public abstract void commentsList(String weiboId, String owner, PAGE page, int pagesize);
	
	/**
	 * 评论
	 * @param weiboId
	 * @param cComment
	 * @param owner
	 */
	public abstract void comment(String weiboId, String cComment,  String owner);
	
	/**
	 * 转播，评论
	 * @param weiboId
	 * @param cComment
	 * @param owner
	 */
	public abstract void repostWeibo(String weiboId, String cComment,  String owner);
	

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
	 * 根据用户ID搜索某人的信息
	 * @param weiboId
	 */
	public abstract void searchSomeOneInfoById(String weiboId);
	
	/**
	 * 由用户名字搜索某人的信息
	 * @param name
	 */
	public abstract void searchSomeOneInfoByName(String name);
	
	/**
	 * 接口返回特定某人发表的微博列表
	 * @param weiboId
	 * @param page
	 * @param pageSize
	 */
	public abstract void searchSomeoneWeiboById(String weiboId, PAGE page , int pageSize);
	

	/**
	 * Declared abstract here and in AbsPlatform_Weibo, because AbsPlatform_Social does not declare
	 * it.
	 */
	public abstract String getOpenId();
	
}
