/*
 * Tencent result for one user's posts, adding an item array to AbsBean_Search_SomeoneWeibo.
 */
package com.zalrorix.api.api.bean.tencent.weibo.search;

import com.zalrorix.api.api.bean.parents.AbsBean_Search_SomeoneWeibo;

final public class Bean_SearchoneWeibo_Tencent extends AbsBean_Search_SomeoneWeibo
{
	/**
	 * Stays null until setItems runs; the getter and setter pass the array reference itself.
	 */
	private Bean_SearchoneWeibo_Tencent_Item[] items = null;

	public Bean_SearchoneWeibo_Tencent_Item[] getItems() {
		return items;
	}

	public void setItems(Bean_SearchoneWeibo_Tencent_Item[] items) {
		this.items = items;
	}
	
	
}
