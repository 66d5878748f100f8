/*
 * Carries the cached search and product lists across activity recreation. onSaveInstance copies
 * the non-empty lists from the CacheServiceHelper instance into the outgoing Bundle under the two
 * INTENT_ keys, and onCreate reads them back from a restored Bundle into the same cache. Each
 * observer is bound to one Activity, whose class name becomes the log tag.
 */
package com.zalrorix.b2b.menhu3.ui.activity.observable;

import android.app.Activity;
import android.os.Bundle;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.b2b.menhu3.service.helper.CacheServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.ProductModel;
import com.zalrorix.b2b.menhu3.service.model.SearchModel;

import java.io.Serializable;
import java.util.List;

public class ActivityObserver {
	protected String TAG;
	protected Activity activity;
	public static final String INTENT_SEARCH_MODEL = "searchmodel";
	public static final String INTENT_PRODUCT_MODEL = "productmodel";

	
	public ActivityObserver(Activity activity){
		this.activity = activity;
		TAG = this.activity.getClass().getName();
	}

	public void onCreate(Bundle savedInstanceState) {
		LogUtil.i("ActivityObserver", TAG + " onCreate"+savedInstanceState);
		// A null bundle means a fresh start, so the cache is left as it is.
		if (savedInstanceState != null) {
			LogUtil.i(TAG,TAG+ " onCreate");
			// A key skipped on save, because its list was null or empty, comes back as null here.
			List<SearchModel> searchLit = (List<SearchModel>) savedInstanceState.get(INTENT_SEARCH_MODEL);
			CacheServiceHelper.getInstance(activity).saveSerachList(searchLit);
			List<ProductModel> procuctList = (List<ProductModel>) savedInstanceState.get(INTENT_PRODUCT_MODEL);
			CacheServiceHelper.getInstance(activity).saveProductList(procuctList);
		}
		
	}

	public void onDestory() {
		
	}

	public void onSaveInstance(Bundle outState) {
		LogUtil.i("ActivityObserver",TAG+ " onSaveInstance");
		List<SearchModel> searchList = CacheServiceHelper.getInstance(activity).getSearchList();
		if (searchList != null && !searchList.isEmpty()) {
			// The cast needs the cache's list implementation to be Serializable, or it throws
			// ClassCastException.
			outState.putSerializable(INTENT_SEARCH_MODEL, (Serializable) searchList);
		}
		List<ProductModel> productList = CacheServiceHelper.getInstance(activity).getProductList();
		if (productList != null && !productList.isEmpty()) {
			outState.putSerializable(INTENT_PRODUCT_MODEL, (Serializable) productList);
		}
	}
}
