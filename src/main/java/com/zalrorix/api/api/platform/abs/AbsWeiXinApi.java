package com.zalrorix.api.api.platform.abs;

import android.app.Activity;

import com.zalrorix.api.api.parents.IMG_REFERENCES;
import com.zalrorix.api.api.platform.pf.AbsPlatform_Communication;

/**
 * Built from an app ID only, so appKey, appSecret and redirectUri stay null. Sharing splits into a
 * single friend (Someone) and the friends' feed (Quanzi).
 */
public abstract class AbsWeiXinApi extends AbsPlatform_Communication {

	
	/**
	 * 
	 * @param appId
	 * @param act
	 */
	public AbsWeiXinApi(String appId, Activity act) {
		super(appId, act);
	}
	
	/**
	 * 发送 文字消息到朋友
	 * @param text
	 * @param title
	 */
	public abstract void shareTextToSomeone(String text , String title);
	
	/**
	 * 发送 文字消息到朋友圈
	 * @param text
	 * @param title
	 */
	public abstract void shareTextToQuanzi(String text , String title);
	
	/**
	 * 分享图片到朋友圈
	 * @param imagePath
	 * @param type
	 */
	public abstract void shareImgToQuanzi(String imagePath ,IMG_REFERENCES type);
	
	/**
	 * 分享图片
	 * @param imagePath
	 * @param type
	 */
	public abstract void shareImgToSomeone(String imagePath ,IMG_REFERENCES type);
	
	/**
	 * 是否安装了微信
	 * @return
	 */
	public abstract boolean isStallWeiXin();
	
	
	/**
	 * 打开微信
	 */
	public abstract void openWeiXin();
}
