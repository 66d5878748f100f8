package com.zalrorix.api.api.imp;

import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;
import com.zalrorix.api.api.parents.SHARETYPE;

/**
 * description: 分享授权接口
 */
public interface ShareAuthorizeListener extends AbsShareApiListener {

	/**
	 * 授权结果
	 * @param authResult
	 */
	public void OnAuthorizeResult(Bean_AuthResult_Tencent authResult);
	
	/**
	 * 解除授权的结果
	 * @param coder
	 * @param type
	 */
	public void OnAuthorizeReleaseResult(int coder , SHARETYPE type);
	
	/**
	 * 用户取消了授权
	 * @param type
	 */
	public void OnAuthorizeCancelResult(SHARETYPE type);
}
