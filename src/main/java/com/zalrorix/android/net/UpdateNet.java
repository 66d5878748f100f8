/*
 * Implements every BaseXmlHelper hook by returning null, so there is no request URL, no request
 * body and no parsed reply object.
 */
package com.zalrorix.android.net;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

import org.xmlpull.v1.XmlPullParser;

public class UpdateNet extends BaseXmlHelper {

	public UpdateNet(Context context) {
		super(context);
	}

	@Override
	public String createReqUrl() {
		return null;
	}

	@Override
	public String createReqParam() {
		return null;
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		return null;
	}

}
