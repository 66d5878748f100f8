/*
 * A pair list that rejects any pair whose value fails QStrOperate.hasValue; add then returns false
 * instead of storing it.
 */
package com.zalrorix.api.tencent.weibo.src.weibo.utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class QArrayList extends ArrayList<NameValuePair> {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean add(NameValuePair nameValuePair) {
		// Only add(E) is checked here; ArrayList's addAll and add(int, E) do not pass through this
		// method.
		if (!QStrOperate.hasValue(nameValuePair.getValue()))
			return false;
		else
			return super.add(nameValuePair);
	}
}
