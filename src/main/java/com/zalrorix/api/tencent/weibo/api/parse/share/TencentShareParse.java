/*
 * Converts a share-request JSON reply into a Bean_ShareResult_Tencent whose error code is a local
 * number. The method reads "ret" and "errcode". An errcode of 0 gives 10. Any other errcode gives
 * 11, which parseShareContent (ret 4) or parseOauth (ret 3) may then replace.
 */
package com.zalrorix.api.tencent.weibo.api.parse.share;

import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public final class TencentShareParse {

	public Bean_ShareResult_Tencent parseTencentWeibo(String jsonStr){
		Bean_ShareResult_Tencent result = new Bean_ShareResult_Tencent();
		try {
			JSONObject temp = new JSONObject(jsonStr);
			
			// Both fields are read as strings and parsed to int. For example,
			// {"ret":"4","errcode":"5"} gives ret 4 and code 5, so the result is set to 11 and
			// then to 14 by parseShareContent.
			int ret = Integer.parseInt(temp.getString("ret"));
			int code = Integer.parseInt(temp.getString("errcode"));
			if (0 == code) {
				result.setErrCode(10);
			} else {
				result.setErrCode(11);
				// Any ret other than 3 or 4 keeps the general code 11.
				if(ret == 4){
					parseShareContent(code,result);
				}else if(ret == 3){
					parseOauth(code, result);
				}
			}
		} catch (JSONException e) {
			// A malformed reply is not thrown to the caller; it is returned with code 11.
			e.printStackTrace();
			result.setErrCode(11);
		}
		return result;
	}	
	
	/**
	 * Maps the errcode of a ret-4 reply one to one onto codes 13 to 22. Errcodes 7 and any other
	 * unlisted value keep the 11 already set.
	 */
	private void parseShareContent(int code,Bean_ShareResult_Tencent result){
		switch (code) {
		case 4:
			result.setErrCode(13);
			break;
		case 5:
			result.setErrCode(14);
			break;
		case 6:
			result.setErrCode(15);
			break;
		case 8:
			result.setErrCode(16);
			break;
		case 9:
			result.setErrCode(17);
			break;
		case 10:
			result.setErrCode(18);
			break;
		case 11:
			result.setErrCode(19);
			break;
		case 12:
			result.setErrCode(20);
			break;
		case 13:
			result.setErrCode(21);
			break;
		case 14:
			result.setErrCode(22);
			break;
		}
		
	}
	/**
	 * The mapping here is not one to one: 5 and 6 both give 25, and 7 and 11 both give 24. Any
	 * errcode not listed keeps 11.
	 */
	private void parseOauth(int code,Bean_ShareResult_Tencent result){
		switch (code) {
		case -101:
			result.setErrCode(27);
			break;
		case 3:
			result.setErrCode(23);
			break;
		case 4:
			result.setErrCode(12);
			break;
		case 5:
			result.setErrCode(25);
			break;
		case 6:
			result.setErrCode(25);
			break;
		case 7:
			result.setErrCode(24);
			break;
		case 10:
			result.setErrCode(26);
			break;
		case 11:
			result.setErrCode(24);
			break;
		}
	}
}
