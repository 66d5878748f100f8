/*
 * Reports an install or usage event. createReqUrl reads the address from the install_url string
 * resource. The no-argument createReqParam collects device, app and user details into a map and
 * serializes it as XML. myParser turns the reply's result and msg elements into a LoginResult. The
 * type given to the constructor is sent as the type element.
 */
package com.zalrorix.android.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.net.constant.InstallApiConstant;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.util.PhoneConnectionUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.base.android.R;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class InstallXmlHelper extends BaseXmlHelper implements InstallApiConstant, BaseApiConstant {

	private int type;

	public InstallXmlHelper(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public String createReqUrl() {
		return context.getString(R.string.install_url);
	}

	public String createReqParam(HashMap<String, String> map) {
		StringWriter xmlWriter = new StringWriter();
		try {
			// 创建xmlpull解析工厂
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			// 创建xmlpull序列化对象
			XmlSerializer xmlSerializer = pullFactory.newSerializer();

			xmlSerializer.setOutput(xmlWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "dns");
			// The dns root carries a version attribute of 2.0. Its children follow HashMap
			// iteration order, which is not fixed, and are followed by a from element that always
			// reads android.
			xmlSerializer.attribute("", "version", "2.0");

			// 赋值
			Set<Map.Entry<String, String>> set = map.entrySet();
			Iterator<Map.Entry<String, String>> it = set.iterator();

			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();

				xmlSerializer.startTag("", entry.getKey());
				xmlSerializer.text(entry.getValue());
				xmlSerializer.endTag("", entry.getKey());
			}

			// 赋值
			xmlSerializer.startTag("", "from");
			xmlSerializer.text("android");
			xmlSerializer.endTag("", "from");

			xmlSerializer.endTag("", "dns");

			xmlSerializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xmlWriter.toString();
	}

	@Override
	public String createReqParam() {
		// 存储xml name-value对应值
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uuid", PhoneUtil.getIMEI(getContext()));
		map.put("mode", "count1.0");
		// 机构号
		map.put("infoId", context.getResources().getString(R.string.infoid));
		// 系统版本号
		map.put("os", PhoneUtil.getSDKVersionName());
		// 手机型号
		map.put("phoneType", PhoneUtil.getPhoneType());
		// The int is turned into its decimal text, so type 3 is sent as "3".
		map.put("type", "" + type);
		map.put("versionCode", "1.0");
		map.put("versionName", context.getResources().getString(R.string.appid));
		// 2G ,3G ,4G 网络类型
		map.put("serviceType", PhoneConnectionUtil.getNetworkType(context));
		// user_name
		map.put("user_name", LoginInterceptor.getUser(context));

		return createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		LoginResult result = new LoginResult();
		String tagName = "";
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 文档开始事件
				case XmlPullParser.START_DOCUMENT:
					// 获取解析的下一个事件
					parser.nextTag();
					break;
				// 元素开始事件：获取节点名称
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					break;
				// 忽略元素内容的空白
				case XmlPullParser.IGNORABLE_WHITESPACE:
					break;
				// 元素中内容事件：获取节点中内容
				case XmlPullParser.TEXT:
					String ch = parser.getText();
					if ("result".equals(tagName)) {
						// Only the exact text yes clears the error flag; any other value,
						// including Yes or no, marks the result as an error.
						if (ch.equals("yes")) {
							result.setIsError(false);
						} else {
							result.setIsError(true);
						}
					} else if ("msg".equals(tagName)) {
						result.setMsg(ch);
					}
					break;
				// 元素结束事件：重置节点名称
				case XmlPullParser.END_TAG:
					// Resetting here stops whitespace text between elements from being matched
					// against the last element's name.
					tagName = "";
					break;
				}
				// 获取解析的下一个事件
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parsing failure is printed and reported as a null result rather than thrown.
			result = null;
		}
		return result;
	}

}
