package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;

/**
 * description:  分享内容的接口
 */
public interface  ShareContentListener extends AbsShareApiListener {

	/**
	 * 发送内容的回调接口
	 * @param result : 分享信息的结果内容
	 */
	public void OnShareResult(Bean_ShareResult_Tencent result);
}
