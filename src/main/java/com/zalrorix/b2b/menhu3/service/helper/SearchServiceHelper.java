/*
 * Loads category lists for search, either from a bundled raw resource or as search category data
 * from a local database or an HTTP POST. The local and network paths share one storage key: the
 * request URL from SearchXmlHelper joined with its request parameters. A response that
 * getSearchCategoryByNet saves is therefore what getSearchCategoryByLocal reads back later. Each
 * of those two methods returns true only when it obtained data it could use.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.model.BoardModel;
import com.zalrorix.b2b.menhu3.service.model.BoardModelList;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.SearchModelList;
import com.zalrorix.b2b.menhu3.service.net.BoardXmlServiceHelper;
import com.zalrorix.b2b.menhu3.service.net.SearchXmlHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every method is static and works only through the Context and helper
 * objects passed in.
 */
public class SearchServiceHelper implements BoardConstant {

	public static List<CategoryModel> getCategoryList(Context context) {
    	ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
	    // Opens the raw resource named "board_info", reads it whole into a string and parses it
	    // with BoardXmlServiceHelper.
	    InputStream config_info = context.getResources().openRawResource(resourceUtil.getRawId("board_info"));
	    String infoJson = LibIOUtil.convertStreamToStr(config_info);
	    BoardXmlServiceHelper xmlServiceHelper = new BoardXmlServiceHelper(context);
	    // The parser result must be a BoardModelList; another type throws ClassCastException here,
	    // and a null result fails on the getBoardList call below.
	    BoardModelList infoModel = (BoardModelList) xmlServiceHelper.parser(infoJson);
	    List<BoardModel> list = infoModel.getBoardList();
	    List<CategoryModel> categoryList = new ArrayList<CategoryModel>();
	    int size = list.size();
	    for (int i = 0; i < size; i++) {
	    	BoardModel model = list.get(i);
	    	// Each BoardModel is converted one for one, so the returned list has the same size and
	    	// order as the parsed board list.
	    	categoryList.add(model.convertCategoryModel());
	    }
	    // Empties the parsed board list once every entry has been converted; the returned
	    // categoryList is a separate ArrayList, so clearing does not touch it.
	    list.clear();
	    return categoryList;
    }
	
	/**
	 * 获取分类信息
	 * @return boolean
	 */
	public static boolean getSearchCategoryByLocal(Context context, 
			SearchXmlHelper xmlHelper) {
		boolean result = false;
		DataDBUtil dbUtil = DataDBUtil.getInstance(context);
		// The key is createReqUrl() + createReqParam(), with the same empty first argument that
		// getSearchCategoryByNet passes to saveList, so both methods address the same stored
		// entry.
		String data = dbUtil.getList("", xmlHelper.createReqUrl() + xmlHelper.createReqParam());
		// A null result means nothing is stored under this key; the method then returns false and
		// leaves the cache alone.
		if (data != null) {
			CacheServiceHelper cache = CacheServiceHelper.getInstance(context);
			cache.saveSearchModel(data, xmlHelper);
			result = true;
		}
		return result;
	}
	
	/**
	 * 获取分类信息
	 * @return boolean
	 */
	public static boolean getSearchCategoryByNet(Context context, 
			SearchXmlHelper xmlHelper, boolean isInitData) {
		boolean result = false;
		String data = HttpConnectionUtil.doPostRequest(xmlHelper.createReqUrl(), 
				xmlHelper.createReqParam(), context);
		// A null response or one that ErrorCodeUtil flags as an error ends here with false, and
		// nothing is written to the database.
		if (data != null && !ErrorCodeUtil.isError(data)) {
			SearchModelList modelList = (SearchModelList) xmlHelper.parser(data);
			// The parsed list must also be non-null and free of its own error flag before anything
			// is stored.
			if (modelList != null && !modelList.isError()) {
				DataDBUtil dbUtil = DataDBUtil.getInstance(context);
				// Stores the raw response text, not the parsed model, so the local path re-parses
				// it through cache.saveSearchModel(data, xmlHelper).
				dbUtil.saveList("", xmlHelper.createReqUrl() + 
						xmlHelper.createReqParam(), data);
				// When isInitData is false the response is still saved to the database and true is
				// returned, but CacheServiceHelper is not updated.
				if (isInitData) {
					CacheServiceHelper cache = CacheServiceHelper.getInstance(context);
					cache.saveSearchModel(modelList);
				}
				result = true;
			}
		}
		return result;
	}
}
