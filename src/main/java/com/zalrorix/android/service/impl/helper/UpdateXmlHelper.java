/*
 * Parses an update reply in XML into an UpdateModel by walking pull-parser events and filling the
 * update flag, description and URL from the text of matching tags; parser wraps the string in a
 * reader and turns any failure into null.
 */
package com.zalrorix.android.service.impl.helper;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.UpdateApiConstant;
import com.zalrorix.android.model.UpdateModel;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Xml解析类
 */
public class UpdateXmlHelper implements BaseApiConstant,UpdateApiConstant
{
	/**
	 * 解析xml
	 * 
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
            
            // getBytes and InputStreamReader both use the platform default charset; a null result
            // throws here, and the empty catch turns that into a null return.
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
	 * @return 升级信息，出错时为null
	 * @throws Exception
	 */
	public static Object myParser(XmlPullParser pullParser) throws Exception 
	{
		try {
			// tag holds the name of the element whose text is being read and is cleared at each
			// end tag, so whitespace between elements is ignored.
			String tag = "";
			
			UpdateModel model = new UpdateModel();
			int eventType = pullParser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {
	            switch (eventType) 
	            {
	                case XmlPullParser.START_DOCUMENT:
	                	// nextTag moves to the root start tag; the next() below then steps past
	                	// it, so the root's name is never stored in tag.
	                	pullParser.nextTag();
	                    break;
	                case XmlPullParser.START_TAG:
	                	tag = pullParser.getName();
	                    break;
	                    
	                case XmlPullParser.END_TAG:
	                	tag = "";
	                	break;
	                case XmlPullParser.TEXT:
	                	String text = pullParser.getText();
	                	if("update".equals(tag))
	                	{
	                		// Only the exact text "yes" sets the flag; e.g. <update>yes</update>
	                		// gives true, while "Yes" or " yes " gives false.
	                		if(text.equals("yes"))
	                			model.setUpdate(true);
	                		else
	                			model.setUpdate(false);
	                	}else if("describe".equals(tag))
	                	{
	                		model.setDescribe(text);
	                	}else if("url".equals(tag))
	                	{
	                		model.setUrl(text);
	                	}
	            } 
	            eventType = pullParser.next();
	        }
	        return model;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
				throw e2;
			}
		}
	}
}
