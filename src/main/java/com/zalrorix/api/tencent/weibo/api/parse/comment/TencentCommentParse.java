/*
 * Turns the JSON reply to a Tencent Weibo comment request into a Bean_Comment_Tencent result code,
 * reading errcode as a string and converting it to an int.
 */
package com.zalrorix.api.tencent.weibo.api.parse.comment;

import com.zalrorix.api.api.bean.tencent.weibo.comment.Bean_Comment_Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public final class TencentCommentParse {
	// {"ret":0,"msg":"ok","errcode":0,"data":true}
	public Bean_Comment_Tencent parseTencent(String str) {
		Bean_Comment_Tencent result = new Bean_Comment_Tencent();
		try {
			JSONObject temp = new JSONObject(str);
			int errcode = Integer.parseInt(temp.getString("errcode"));
			// Code 1 is the fallback for unlisted errcodes such as 2. It is set only after errcode
			// is read, so a JSON failure leaves the bean's initial code in place.
			result.setCode(1);
			// 将腾讯返回的 errcode 转换为内部错误码，未列出的保持默认值
			switch (errcode) {
			case -101:
				result.setCode(3);
				break;
			case 0:
				result.setCode(0);
				break;
			case 3:
				result.setCode(6);
				break;
			case 4:
				result.setCode(5);
				break;
			case 5:
			case 6:
				result.setCode(4);
				break;
			case 7:
			case 11:
				result.setCode(7);
				break;
			case 8:
				result.setCode(8);
				break;
			case 10:
				result.setCode(9);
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
