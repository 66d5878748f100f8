/*
 * Base class for the portal's XML request helpers: subclasses inherit a request URL that points at
 * the main site, fetched from MHUrlControlUtil on each createReqUrl call; overriding it sends a
 * helper elsewhere.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;

/**
 * 门户xml接口帮助类基类，默认请求主站地址
 */
public abstract class BaseXmlServiceHelper extends BaseXmlHelper {

	public BaseXmlServiceHelper(Context context) {
		super(context);
	}

	/**
	 * 请求地址：主站地址
	 */
	@Override
	public String createReqUrl() {
		return MHUrlControlUtil.getInstance(context).getMainUrl();
	}

}
