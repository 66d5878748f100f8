/*
 * Builds an update-check request as XML and posts it as a raw string. getUpdateStr gathers fixed
 * values, caller values and the installed version name into a map. createParam serializes that map
 * into a "dns" root element with an empty "version" attribute and one child element per entry. The
 * inherited string doPostRequest then sends it to the address from the "update_address" string
 * resource, and the server's text is returned as is.
 */
package com.zalrorix.android.api;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.UpdateApiConstant;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ResourceUtil;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class UpdateRestfulApiRequester extends DataRestfulApiRequester implements BaseApiConstant, UpdateApiConstant {

	public static String getUpdateStr(Context context, String appId, String enterId, String packType, String sort) {
		// The URL is resolved through a resource id from ResourceUtil and then read with the
		// platform's getString.
		String url = context.getResources().getString(
				ResourceUtil.getInstance(context).getStringId("update_address"));
		Map<String, String> params = new HashMap<String, String>();
		params.put(MODE, "9.1");
		params.put(PHONE_MODE, "android_1.5_320-480");
		params.put(APP_ID, appId);
		params.put(APP_VERSION, AppUtil.getVersionName(context));
		params.put(COMPANY_ID, enterId);
		params.put(SORT, sort);
		params.put(PACKTYPE, packType);
		// HashMap iteration order is not fixed, so the order of child elements in the XML can vary
		// between runs.
		String param = createParam(params);
		String result = doPostRequest(url, param, context);
		return result;
	}

	private static String createParam(Map<String, String> params) {
		StringWriter xmlWriter = new StringWriter();
		try {
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlSerializer xmlSerializer = pullFactory.newSerializer();
			xmlSerializer.setOutput(xmlWriter);
			// The XML declaration is written with UTF-8 encoding and standalone set to true.
			xmlSerializer.startDocument("UTF-8", new Boolean(true));
			xmlSerializer.startTag("", DNS);
			// 添加属性version
			xmlSerializer.attribute("", VERSION, "");
			Set<Map.Entry<String, String>> set = params.entrySet();
			Iterator<Map.Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
				xmlSerializer.startTag("", entry.getKey());
				xmlSerializer.text(entry.getValue());
				xmlSerializer.endTag("", entry.getKey());
			}
			xmlSerializer.endTag("", DNS);
			xmlSerializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlWriter.toString();
	}
}
