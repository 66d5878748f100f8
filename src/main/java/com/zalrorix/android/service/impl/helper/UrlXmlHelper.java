/*
 * Parses a reply in XML into a UrlModel holding the app, member and message URLs, using the same
 * pull-parser walk as the update parser; parser wraps the string in a reader and turns any failure
 * into null.
 */
package com.zalrorix.android.service.impl.helper;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.model.UrlModel;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 应用url xml帮助类
 */
public class UrlXmlHelper implements BaseApiConstant
{	
	private static final String MESSAGE_URL = "message_url";
	private static final String APP_URL = "app_url";
	private static final String MEMBER_URL = "member_url";
	
	/**
	 * 解析xml
	 * @param result xml
	 * @return 结果
	 */
	public static Object parser(String result)
	{
		Object obj = null;
		try
		{
			XmlPullParserFactory factor = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factor.newPullParser();
            
            // A null result throws here, and the empty catch then makes parser return null rather
            // than a model.
            ByteArrayInputStream in = new ByteArrayInputStream(result.getBytes());
            InputStreamReader reader = new InputStreamReader(in);
            pullParser.setInput(reader);
            
            obj = myParser(pullParser);
		}
		catch(Exception ex)
		{
		
		}
		
		return obj;
	}
	
	/**
	 * 自定义Xml 解析
	 * @param pullParser 解析器
	 * @return url信息，出错时为null
	 * @throws Exception
	 */
	public static Object myParser(XmlPullParser pullParser) throws Exception 
	{
		try {
			String tag = "";
			
			UrlModel model = new UrlModel();
			int eventType = pullParser.getEventType();
	        // Events are read until END_DOCUMENT; an absent tag means that URL is never set on the
	        // returned model, and a repeated tag keeps the last text read.
	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {
	            switch (eventType) 
	            {
	                case XmlPullParser.START_DOCUMENT:
	                	pullParser.nextTag();
	                    break;
	                case XmlPullParser.START_TAG:
	                	tag = pullParser.getName();
	                    break;
	                case XmlPullParser.END_TAG:
	                	// Clearing tag stops whitespace between elements from being taken as a
	                	// URL.
	                	tag = "";
	                	break;
	                case XmlPullParser.TEXT:
	                	String text = pullParser.getText();
	                	// Text is matched by the name of its enclosing element, e.g.
	                	// <app_url>x</app_url> sets the app URL to x.
	                	if(APP_URL.equals(tag))
	                		model.setAppUrl(text);
	                	else if(MEMBER_URL.equals(tag))
	                		model.setMemberUrl(text);
	                	else if(MESSAGE_URL.equals(tag))
	                		model.setMessageUrl(text);
	            } 
	            eventType = pullParser.next();
	        }
	        return model;
		} catch (Exception e) {
			// Parse errors are printed and reported as a null model.
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
				throw e2;
			}
		}
	}
}
