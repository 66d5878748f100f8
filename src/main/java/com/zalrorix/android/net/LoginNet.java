/*
 * Supplies BaseXmlHelper's hooks for a login request to the member URL from BaseUrlControlUtil.
 * createReqParam adds institution, app and portal ids from string resources to the caller's
 * dataMap, then writes every entry as a child of a dns root. myParser reads tel, result and msg
 * from the reply into a LoginResult. Only the two-argument constructor sets dataMap, which
 * createReqParam needs.
 */
package com.zalrorix.android.net;

import android.content.Context;
import android.util.Log;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.util.ResourceUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class LoginNet extends BaseXmlHelper {

	private final String DNS = "dns";
	private final String TEL = "tel";
    private final String RESULT = "result";
    private final String MSG = "msg";
	
	private Map<String, Object> dataMap;
	
	public LoginNet(Context context) {
		super(context);
	}
	
	public LoginNet(Context context, Map<String, Object> dataMap) {
		super(context);
		this.dataMap = dataMap;
	}

	@Override
	public String createReqUrl() {

		String urlString = BaseUrlControlUtil.getInstance(context).getMemberUrl();
		
		return urlString;
	}

	@Override
	public String createReqParam() {
		
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		
		// These puts change the caller's map itself and replace any entries with the same keys;
		// repeated calls write the same values again.
		dataMap.put("infoId", context.getString(resourceUtil.getStringId("infoid")));
		dataMap.put("app_id", context.getString(resourceUtil.getStringId("appid")));
		dataMap.put("portal_id", context.getString(resourceUtil.getStringId("companyid")));
		
		StringWriter xmlWriter = new StringWriter();

		try {
			//创建xmlpull解析工厂
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			//创建xmlpull序列化对象
			XmlSerializer xmlSerializer = pullFactory.newSerializer();
			
			xmlSerializer.setOutput(xmlWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", DNS);
		
			// 赋值
			Set<Map.Entry<String, Object>> set = dataMap.entrySet();
			Iterator<Map.Entry<String, Object>> it = set.iterator();
			
			while(it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				
				xmlSerializer.startTag("", entry.getKey());
				// Values must be Strings; any other type fails the cast and ends serialization
				// through the catch below, leaving a partial document.
				xmlSerializer.text((String)entry.getValue());
				xmlSerializer.endTag("", entry.getKey());
			}
			
			xmlSerializer.endTag("", DNS);
			xmlSerializer.endDocument();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs the body's length rather than its text.
		Log.e("tag", ">>>xmlWriter.toString().length() = " + xmlWriter.toString().length());
		return xmlWriter.toString();
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws XmlPullParserException {
		
		Log.e("tag", ">>>parser = " + parser.toString());
		
		LoginResult lr = null;
		String tagName = "";
		
		try {
	    	lr = new LoginResult();
			
	    	int eventCode = parser.getEventType();
			
	    	while (eventCode != XmlPullParser.END_DOCUMENT) {
	    		
	    		switch (eventCode) {
	    			
				case XmlPullParser.START_TAG: // 标签开始
					
					tagName = parser.getName();
					
					if (DNS.equals(tagName)) {
						// A dns start tag replaces the result, so only fields read inside the root
						// are kept.
						lr = new LoginResult();
					}
					
					break;
				case XmlPullParser.TEXT: // 标签内容
					
					String text = parser.getText();
					
					if (TEL.equals(tagName)) {
						lr.setTel(text);
					} else if (RESULT.equals(tagName)) {
						lr.setResult(text);
					} else if (MSG.equals(tagName)) {
						lr.setMsg(text);
					} 
					
					// After the first text of an element the name is cleared, so following
					// whitespace text cannot overwrite the field just set.
					tagName = null;
					
					break;
				case XmlPullParser.END_TAG: // 标签结束
					
					break;
				}
	    		//跳入下一节点
			
				eventCode = parser.next();
			}
            
		} catch (IOException e) {
			e.printStackTrace();
			// Read errors are printed and give null, while XmlPullParserException propagates to
			// the caller.
			lr = null;
		}
		return lr;
	}

}
