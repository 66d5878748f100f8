/*
 * Turns the JSON reply to a Tencent Weibo follow request into a Bean_AddAttention_Tencent, mapping
 * the reply's errcode onto the bean's internal error codes.
 */
package com.zalrorix.api.tencent.weibo.api.parse.attention;

import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_AddAttention_Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public final class TencentAttentionParse {
	// {"ret":0,"msg":"ok","errcode":0}
	public Bean_AddAttention_Tencent parseTencent(String str) {
		Bean_AddAttention_Tencent result = new Bean_AddAttention_Tencent();
		// 11 is the fallback. It is kept when the text is not valid JSON, has no integer errcode,
		// or holds a code the switch does not list.
		result.setErrorCode(11);
		try {
			JSONObject temp = new JSONObject(str);
			int errcode = temp.getInt("errcode");

			// 将腾讯返回的 errcode 转换为内部错误码，未列出的保持默认值
			switch (errcode) {
			case -101:
				result.setErrorCode(3);
				break;
			case 0:
				// success
				result.setErrorCode(10);
				break;
			case 2:
			case 500000:
				result.setErrorCode(12);
				break;
			case 3:
				result.setErrorCode(6);
				break;
			case 4:
				result.setErrorCode(5);
				break;
			case 5:
			case 6:
				result.setErrorCode(4);
				break;
			case 7:
			case 11:
			case 80028:
			case 80029:
			case 80030:
			case 80031:
			case 80032:
				// For example, errcode 80030 ends as 7, the same result as errcode 7 or 11.
				result.setErrorCode(7);
				break;
			case 80103:
				result.setErrorCode(13);
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
