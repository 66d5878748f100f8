/*
 * Parses a user-search JSON response into Bean_SearchSomeoneInfo_Tencent. parseTencentWeibo reads
 * both errcode and ret and chooses the error code from the pair. Only for errcode 0 outside ret 3
 * does it call parseSearchUser to copy profile fields from data. Code 30 is the result whenever no
 * case matches or the JSON cannot be read.
 */
package com.zalrorix.api.tencent.weibo.api.parse.search.someone;

import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchSomeoneInfo_Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public final class TencentSomeoneParse {

	/**
	 * 解析JSON
	 */
	public Bean_SearchSomeoneInfo_Tencent parseTencentWeibo(String content) {
		Bean_SearchSomeoneInfo_Tencent ssr = new Bean_SearchSomeoneInfo_Tencent();
		try {
			JSONObject temp = new JSONObject(content);
			int code = Integer.parseInt(temp.getString("errcode"));
			int ret = Integer.parseInt(temp.getString("ret"));
			// When ret is 3, only errcode -101 and 4 change the code, and any other errcode keeps
			// 30. Outside ret 3, errcode 4 gives 34 rather than 12.
			ssr.setErrorCode(30);
			switch(ret){
			case 3:
				switch(code){
				case -101:
					ssr.setErrorCode(27);
					break;
				case 4:
					ssr.setErrorCode(12);
					break;
				}
				break;
			default:
				switch(code){
				case 0:
					ssr.setErrorCode(31);
					ssr = parseSearchUser(temp,ssr);
					break;
				case 2:
					ssr.setErrorCode(32);
					break;
				case 3:
					ssr.setErrorCode(33);
					break;
				case 4:
					ssr.setErrorCode(34);
					break;
				case 5:
					ssr.setErrorCode(35);
					break;
				case 31:
				case 34:
					ssr.setErrorCode(36);
					break;
				case 400002:
				case 400018:
				case 400019:
				case 400020:
					ssr.setErrorCode(37);
					break;
				case 400030:
				case 400031:
				case 400032:
				case 400033:
					ssr.setErrorCode(38);
					break;
				}
				break;
			}	
		} catch (JSONException e) {
			e.printStackTrace();
			// Needed because a failure while reading errcode or ret happens before the default 30
			// above has been set.
			ssr.setErrorCode(30);
		}
		return ssr;
	}
	
	private Bean_SearchSomeoneInfo_Tencent parseSearchUser(JSONObject temp,Bean_SearchSomeoneInfo_Tencent info){
		JSONObject data;
		try {
			if(!temp.isNull("data")){
				data = temp.getJSONObject("data");
				// Fields are read in this order, and a missing key throws to the catch below, so
				// later fields stay unset while earlier ones are kept; blank strings are skipped.
				String value = data.getString("email");
				if(value!=null&&value.trim().length()>0){
					info.setEmail(value);
				}						
				value = data.getString("fansnum");
				if(value!=null&&value.trim().length()>0){
					info.setFansNum(value);
				}
				value = data.getString("head");
				if(value!=null&&value.trim().length()>0){
					info.setHeadImgUrl(value);
				}
				value = data.getString("homepage");
				if(value!=null&&value.trim().length()>0){
					info.setHomepage(value);
				}
				value = data.getString("name");
				if(value!=null&&value.trim().length()>0){
					info.setAccount(value);
				}
				value = data.getString("nick");
				if(value!=null&&value.trim().length()>0){
					info.setNick(value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
