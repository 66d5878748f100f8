/*
 * Reports whether a Tencent Weibo revoke-authorization reply succeeded. It returns true only when
 * the JSON parses and errcode is 0, and false for invalid JSON or a missing errcode.
 */
package com.zalrorix.api.tencent.weibo.api.parse.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消 腾讯微博 授权 
 */
public class TencentAuthReleaseParse {
	
	/**
	 * 	{
		"ret":0,
		"msg":"ok",
		"errcode":0
		}
		return : true : 成功
	 */
	public boolean parse(String result) {
		boolean cached = false;
        try {
        	JSONObject temp = new JSONObject(result);
			int errcode = temp.getInt("errcode");
			if (errcode == 0) {
				cached = true;
			}
		} catch (JSONException e) {
		}
		
		return cached;
	}
}
