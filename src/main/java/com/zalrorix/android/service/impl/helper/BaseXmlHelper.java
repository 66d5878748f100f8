/*
 * Base for one server request. A subclass supplies the URL, the XML body and the parsing of the
 * reply, and may override the key-value parameters and the two timeouts, which default here to
 * null and -1. createXmlReq turns a parameter map into the request body. parser feeds a response
 * string to the subclass's myParser and returns null on any failure.
 */
package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 基本xml帮助类：建立请求地址、xml请求体，并解析返回的xml
 */
public abstract class BaseXmlHelper 
{
	/**
	 * 上下文
	 */
	protected Context context;
	
	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public BaseXmlHelper(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * 获得上下文
	 * 
	 * @return 上下文
	 */
	public Context getContext() 
	{
		return context;
	}
	
	/**
	 * 建立url请求
	 * 
	 * @return 请求路径
	 */
	public abstract String createReqUrl();
	
	/**
	 * 建立xml请求参数
	 * 
	 * @return xml请求体
	 */
	public abstract String createReqParam();
	
	/**
	 * 建立键值对请求参数（HttpClient方式提交时使用），xml方式提交没有键值对参数
	 * 
	 * @return 请求参数，默认为null
	 */
	public HashMap<String, String> createReqParams() 
	{
		return null;
	}
	
	/**
	 * 连接超时（毫秒），小于0时使用默认值
	 * 
	 * @return 连接超时
	 */
	public int setConnectionTimeOut() 
	{
		return -1;
	}
	
	/**
	 * 读超时（毫秒），小于0时使用默认值
	 * 
	 * @return 读超时
	 */
	public int setReadTimeOut() 
	{
		return -1;
	}
	
	/**
	 * 将参数生成xml请求体
	 * 
	 * @param params 参数
	 * @return xml请求体
	 */
	protected String createReqParam(Map<String, String> params) 
	{
		// A subclass's createReqParam() can return this to build its body from a map.
		return createXmlReq(params);
	}
	
	/**
	 * 生成xml请求体：&lt;dns version=""&gt;，每个参数一个节点，最后加 &lt;from&gt;android&lt;/from&gt;
	 * 
	 * @param params 参数
	 * @return xml请求体
	 */
	public String createXmlReq(Map<String, String> params) 
	{
		StringWriter xmlWriter = new StringWriter();
		try 
		{
			// 创建xmlpull解析工厂
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			// 创建xmlpull序列化对象
			XmlSerializer xmlSerializer = pullFactory.newSerializer();
			
			xmlSerializer.setOutput(xmlWriter);
			// For a map {user=x} the body is the XML declaration followed by <dns
			// version=""><user>x</user><from>android</from></dns>. Elements follow the map's
			// iteration order, and from always comes last.
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "dns");
			xmlSerializer.attribute("", "version", "");
			
			// 赋值
			Set<Map.Entry<String, String>> set = params.entrySet();
			Iterator<Map.Entry<String, String>> it = set.iterator();
			while (it.hasNext()) 
			{
				Map.Entry<String, String> entry = it.next();
				
				xmlSerializer.startTag("", entry.getKey());
				// 空值写成空节点
				xmlSerializer.text(entry.getValue() == null ? "" : entry.getValue());
				xmlSerializer.endTag("", entry.getKey());
			}
			
			xmlSerializer.startTag("", "from");
			xmlSerializer.text("android");
			xmlSerializer.endTag("", "from");
			
			xmlSerializer.endTag("", "dns");
			xmlSerializer.endDocument();
		} 
		catch (Exception e) 
		{
			// If params is null or serialization throws, the exception is printed. The writer's
			// current contents are then returned, which may be empty or incomplete rather than
			// null.
			e.printStackTrace();
		}
		return xmlWriter.toString();
	}
	
	/**
	 * 解析xml
	 * 
	 * @param result xml
	 * @return 解析结果，出错时为null
	 */
	public Object parser(String result) 
	{
		Object obj = null;
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();
			// A null result makes the StringReader constructor throw, which the catch turns into a
			// null return.
			pullParser.setInput(new StringReader(result));
			
			// myParser receives the parser before its first event and must walk it itself. Because
			// thrown exceptions also become null, a null return means either a failure or a null
			// from myParser.
			obj = myParser(pullParser);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	
	/**
	 * 自定义xml解析
	 * 
	 * @param parser 解析器
	 * @return 解析结果
	 * @throws Exception
	 */
	protected abstract Object myParser(XmlPullParser parser) throws Exception;
}
