/*
 * Requests a given number of items from one section, reusing the parent class's handling of the
 * reply and letting callers choose the connection and read timeouts. The section id and count must
 * be set through updateData before createReqParam runs; until then both are sent as "0".
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;

import java.util.HashMap;

public class CategoryXmlHelper extends CategoryListXmlHelper implements
		BaseMenhuApiConstant, CategoryApiConstant {

	private int selectionId;
	private int count;
	private int connectionTimeout;
	private int readTimeOut;

	public CategoryXmlHelper(Context context, CategoryType type) {
		super(context, type);
	}

	public void updateData(int selectionId, int count) {
		this.selectionId = selectionId;
		this.count = count;
		// The short form puts -1 in both timeouts, the value the overrides below then hand back to
		// the base class.
		connectionTimeout = -1;
		readTimeOut = -1;
	}

	public void updateData(int selectionId, int count, int connectionTimeOut,
			int readTimeOut) {
		this.selectionId = selectionId;
		this.count = count;
		this.connectionTimeout = connectionTimeOut;
		this.readTimeOut = readTimeOut;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "portal1.2");
		params.put("portal_id", ResourceUtil.getInstance(context)
				.getString("companyid"));
		// Sent as decimal text, e.g. a selectionId of 7 becomes "7".
		params.put("section_id", "" + selectionId);
		params.put("count", "" + count);
		return super.createReqParam(params);
	}

	@Override
	public int setConnectionTimeOut() {
		return connectionTimeout;
	}

	@Override
	public int setReadTimeOut() {
		return readTimeOut;
	}

}
