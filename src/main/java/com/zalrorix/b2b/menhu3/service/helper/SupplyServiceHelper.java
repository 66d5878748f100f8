/*
 * Reads the raw resource named "supply_business_category_info" into a string, parses it with
 * SupplyCategoryXmlHelper and returns the category list held by the resulting CategoryModelList,
 * without converting or copying entries.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.CategoryModelList;
import com.zalrorix.b2b.menhu3.service.net.SupplyCategoryXmlHelper;

import java.io.InputStream;
import java.util.List;

public class SupplyServiceHelper {

	public static List<CategoryModel> getCategoryInfo(Context context) {
    	ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
	    InputStream config_info = context.getResources().openRawResource(resourceUtil.getRawId("supply_business_category_info"));
	    String infoJson = LibIOUtil.convertStreamToStr(config_info);
	    SupplyCategoryXmlHelper categoryHelper = new SupplyCategoryXmlHelper(context);
	    // The parser result must be a CategoryModelList; the list it holds is returned directly,
	    // so callers that change it change the parsed model's list.
	    CategoryModelList categoryModelList = (CategoryModelList) categoryHelper.parser(infoJson);
	    return categoryModelList.getCategoryList();
    }
}
