/*
 * Builds the search request for a section's result list and leaves reply parsing to what it
 * inherits from CategoryListXmlHelper. updateData must run before createReqParam, because it
 * stores the paging, keyword, VIP and date filters that become request parameters.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.CategoryType;
import com.zalrorix.b2b.menhu3.service.constant.SearchApiConsant;

import java.util.HashMap;

public class SearchResultxmlHelper extends CategoryListXmlHelper implements SearchApiConsant {
	
	private int selectionId ;
	private String pageNum ;
	private int count ;
	private String keywords ;
	private long categoryId ;
	private String onlyVip ;
	private String beginDate ;
	private String endDate ;
	
	public SearchResultxmlHelper(Context context ,CategoryType type ) {
		super(context , type ) ;
	}
	
	public void updateData(int selectionId,int pageNum,int count,
			String keywords , long categoryId ,String onlyVip,String startData,String endDate) {
		this.selectionId = selectionId ;
		// A page number of zero or below is sent as an empty page_num; for example, 0 gives an
		// empty string and 3 gives 3.
		if ( pageNum > 0 ) {
			this.pageNum = pageNum + "";
		} else {
			this.pageNum = "" ;
		}
		this.count = count ;
		this.keywords = keywords ;
		this.categoryId = categoryId ;
		this.onlyVip = onlyVip;
		this.beginDate = startData ;
		this.endDate = endDate ;
	}
	
	@Override
	public String createReqParam() {
		HashMap<String , String > data = new HashMap<String, String>() ;
		data.put("mode", "portal1.4") ;
		data.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
		data.put("section_id", selectionId + "" ) ;
		data.put("count", count + "")  ;
		data.put("page_num", pageNum);
		// The string filters go in as given, so they are null when the caller passed null.
		data.put("beginDate", beginDate);
		data.put("endDate", endDate);
		data.put("keywords", keywords);
		data.put("onlyVip", onlyVip);
		// category_id is left out entirely when categoryId equals -1000000000L; any other value,
		// including 0, is sent.
		if ( categoryId != -1000000000L ) {
			data.put("category_id", categoryId + "") ;
		}
		return super.createReqParam(data);
	}

}
