/*
 * Parses a JSON search response listing one user's posts into a result bean, and reads the id or
 * timestamp of the first or last post straight from the raw response text. parseTencent reads
 * "ret" and "errcode" and maps them to an internal error code. Only errcode 0 with a ret other
 * than 3 goes on to parseSearchWeibo, which fills the bean's item array. JSON errors are printed
 * and swallowed, so callers get a partly filled bean or null instead of an exception. A
 * non-numeric "ret" or "errcode" throws NumberFormatException, which is not caught.
 */
package com.zalrorix.api.tencent.weibo.api.parse.search.weibo;

import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchoneWeibo_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchoneWeibo_Tencent_Item;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TencentSomeoneWeiboParse {

	/**
	 * 解析JSON
	 */
	public Bean_SearchoneWeibo_Tencent parseTencent(String content) {
		Bean_SearchoneWeibo_Tencent ssr = new Bean_SearchoneWeibo_Tencent();
		try {
			JSONObject temp = new JSONObject(content);
			int code = Integer.parseInt(temp.getString("errcode"));
			int ret = Integer.parseInt(temp.getString("ret"));
			// Code 30 is kept when no case below matches, for example ret 3 with errcode 0, or any
			// ret with errcode 1.
			ssr.setErrorCode(30);
			// The ret value is checked before the errcode, so the same errcode can map
			// differently: ret 3 with errcode 4 gives 12, while ret 0 with errcode 4 gives 34.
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
					// Code 31 is set before the items are parsed, so it stays even when item
					// parsing fails and leaves the items unset.
					ssr = parseSearchWeibo(temp,ssr);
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
		}
		return ssr;
	}
	
	/**
	 * Treats the text as seconds since the epoch and multiplies by 1000 for milliseconds. It
	 * formats the date only, in the JVM's default time zone. Any failure, including non-numeric
	 * text, yields an empty string.
	 */
	private String formatTimeStamp(String time){
		String s="";
		try{
		long temp = Long.parseLong(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		s = sdf.format(new Date(temp*1000));
		}catch(Exception e){
			
		}
		return s;
	}	
	
	private Bean_SearchoneWeibo_Tencent parseSearchWeibo(JSONObject temp,Bean_SearchoneWeibo_Tencent ssr) {
		JSONArray info;
		try {
			if(!temp.isNull("data")){
				// If "data" is present but has no "info" array, the JSONException is caught and
				// the bean is returned without items.
				info = temp.getJSONObject("data").getJSONArray("info");
				// 微博数组
				Bean_SearchoneWeibo_Tencent_Item[] weiboArray = new Bean_SearchoneWeibo_Tencent_Item[info.length()];
				// Every listed field is read with getString, so one missing field throws. Because
				// setItems runs only after the loop, none of the items are then stored.
				for (int i = 0; i < weiboArray.length; i++) {
					JSONObject jsonobj = info.optJSONObject(i);
					weiboArray[i] = new Bean_SearchoneWeibo_Tencent_Item();
					weiboArray[i].setWeiboContent(jsonobj.getString("origtext"));
					weiboArray[i].setId(jsonobj.getString("id"));
					weiboArray[i].setOpenId(jsonobj.getString("openid"));
					weiboArray[i].setType(Integer.parseInt(jsonobj
							.getString("type")));
					weiboArray[i].setFrom(jsonobj.getString("from"));
					weiboArray[i].setFromUrl(jsonobj.getString("fromurl"));
					weiboArray[i].setLatitude(jsonobj.getString("latitude"));
					weiboArray[i].setLongitude(jsonobj.getString("longitude"));
					weiboArray[i].setLocation(jsonobj.getString("location"));
					weiboArray[i].setName(jsonobj.getString("name"));
					weiboArray[i].setNick(jsonobj.getString("nick"));
					weiboArray[i].setTimestamp(formatTimeStamp(jsonobj
							.getString("timestamp")));
	
					// 微博转发内容
					if (!jsonobj.isNull("source")) {
						JSONObject repostJson = jsonobj.getJSONObject("source");
						Bean_SearchoneWeibo_Tencent_Item repostObj = new Bean_SearchoneWeibo_Tencent_Item();
						repostObj.setNick(repostJson.getString("nick"));
						repostObj.setWeiboContent(repostJson.getString("origtext"));
						weiboArray[i].setRepostObj(repostObj);
					}
				}
				ssr.setItems(weiboArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ssr;
	}

	//取得第一条微博数据的ID
    public String getFirstId(String result) {
        try {
            JSONObject temp = new JSONObject(result);
            if (!temp.isNull("data")){
			// An empty "info" array makes getJSONObject(0) throw. The exception is caught, so the
			// method returns null.
			return temp.getJSONObject("data").getJSONArray("info").getJSONObject(0).getString("id");
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null is returned when "data" is absent or JSON null, or when parsing fails.
        return null;
    }

    //取得最后一条微博数据的ID
    public String getLastId(String result) {
        try {
            JSONObject temp = new JSONObject(result);
            if (!temp.isNull("data")){
				JSONArray info = temp.getJSONObject("data").getJSONArray("info");
				// This method checks for an empty array explicitly, where the other accessors rely
				// on the caught exception.
				if (info.length() == 0) {
					return null;
				}
				return info.optJSONObject(info.length() - 1).getString("id");
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //取第一条微博时间戳
    public String getFirstTimeStamp(String result) {
        try {
            JSONObject temp = new JSONObject(result);
            if (!temp.isNull("data")){
				return temp.getJSONObject("data").getJSONArray("info").getJSONObject(0).getString("timestamp");
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //取最后一条微博时间戳
    public String getLastTimeStamp(String result) {
        try {
            JSONObject temp = new JSONObject(result);
            if (!temp.isNull("data")){
				JSONArray info = temp.getJSONObject("data").getJSONArray("info");
				// An empty array gives index -1, which throws a JSONException that is caught, so
				// the method returns null.
				return info.getJSONObject(info.length() - 1).getString(
						"timestamp");
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }	
}
