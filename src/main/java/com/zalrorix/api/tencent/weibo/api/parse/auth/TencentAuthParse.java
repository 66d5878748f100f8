/*
 * Maps a one-character authorization status string onto a Bean_AuthResult_Tencent error code: "0"
 * to 1, "1" to 3, "2" to 4, "3" to 5, and anything else to 2.
 */
package com.zalrorix.api.tencent.weibo.api.parse.auth;

import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;

/**
 * 原始授权信息：
 * 
 *    授权状态 （0：成功，1：没有授权，2：服务器返回错误，3：取消授权）
 *    AccessToken
 *    ExpiresIn
 *    OpenId
 *    OpenKey
 */
public final class TencentAuthParse {
		
	public Bean_AuthResult_Tencent parseTencentWeibo(String result) {
		
		Bean_AuthResult_Tencent r = new Bean_AuthResult_Tencent();
		
		if (result.equals("0")) {
			r.setErrorCode(1);
		} else if (result.equals("1")) {
			r.setErrorCode(3);
		} else if (result.equals("2")) {
			r.setErrorCode(4);
		} else if (result.equals("3")) {
			r.setErrorCode(5);
		} else {
			r.setErrorCode(2);
		}
		return r;
	}

}
