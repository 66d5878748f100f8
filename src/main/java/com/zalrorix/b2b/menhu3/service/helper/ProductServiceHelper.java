/*
 * Loads product categories into CacheServiceHelper from one of two sources. The local path reads a
 * reply cached earlier, and the network path POSTs the request and caches the successful reply
 * under the same URL-plus-parameters key.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.b2b.menhu3.service.model.ProductModelList;
import com.zalrorix.b2b.menhu3.service.net.ProductCategoryXmlHelper;

public class ProductServiceHelper {

	public static boolean getProductByLocal(Context context,ProductCategoryXmlHelper productHelper){

		// The key must match the one getProductByNet writes, or an earlier network reply will not
		// be found.
		String result = DataDBUtil.getInstance(context).getList("", productHelper.createReqUrl()+productHelper.createReqParam());
		// Null means no reply has been cached for this request. Otherwise the cached XML is parsed
		// again and loaded into the in-memory tree.
		if(result != null){
			CacheServiceHelper.getInstance(context).saveProductList(result, productHelper);
			return true;
		}
        return false;
    }

    /**
     * saveCache controls only the in-memory tree; a successful reply is always written to
     * DataDBUtil.
     */
    public static boolean getProductByNet(Context context,ProductCategoryXmlHelper helper, boolean saveCache){
        String result = HttpConnectionUtil.doPostRequest(helper.createReqUrl(), helper.createReqParam(), context);
        if(result!=null&&!ErrorCodeUtil.isError(result)){
            ProductModelList productModelList = (ProductModelList) helper.parser(result);
            if(productModelList != null && !productModelList.isError()){
                // Only replies that parse and carry no error reach the cache, so getProductByLocal
                // never reads an error reply stored here.
                DataDBUtil.getInstance(context).saveList("", helper.createReqUrl()+helper.createReqParam(), result);
				if(saveCache)
					CacheServiceHelper.getInstance(context).saveProductList(productModelList);
				return true;
            }
        }
        return false;
    }
}
