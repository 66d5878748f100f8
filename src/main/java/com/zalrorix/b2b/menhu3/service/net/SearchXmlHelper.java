/*
 * Fetches the portal's search sections and their categories with mode portal2.3 and parses the XML
 * into a SearchModelList. No update call is needed, since the request carries only the mode and
 * the portal id. The parser keeps the latest start tag and the section, category and category list
 * being built. End tags move each finished item up one level: category into the category list,
 * categoryList onto its section, section_cate into the pending list, and dns attaches that list to
 * the result.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.BoardConstant;
import com.zalrorix.b2b.menhu3.service.constant.SearchApiConsant;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.SearchModel;
import com.zalrorix.b2b.menhu3.service.model.SearchModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SearchXmlHelper extends BaseXmlServiceHelper implements
		BoardConstant,BaseMenhuApiConstant, SearchApiConsant {

	public SearchXmlHelper(Context context) {
		super(context);
	}
	@Override
	public String createReqParam() {
		HashMap<String, String> mapList = new HashMap<String, String>();
		mapList.put("mode", "portal2.3");
		
		mapList.put("portal_id", ResourceUtil.getInstance(
				context).getString("companyid"));
		return super.createReqParam(mapList);
	}

	@SuppressWarnings("null")
	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// Cleared on every end tag so that text between elements does not match a field name.
		String startTag = "";
		SearchModelList searchList = new SearchModelList();
		SearchModel search=null;
		// Created up front so sections can be collected at any point; it reaches the result only
		// when a dns end tag is seen.
		List<SearchModel> tempSearchList = new ArrayList<SearchModel>();
		List<CategoryModel> CategoryList = null;
		CategoryModel Category=null;

		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					startTag = parser.getName();
					if ("section_cate".equals(startTag)) {
						search = new SearchModel();
					} else if ("category".equals(startTag)) {
						Category = new CategoryModel();
					} else if ("categoryList".equals(startTag)) {
						CategoryList = new ArrayList<CategoryModel>();
					}
					break;
				case XmlPullParser.TEXT:
					// category_id and defaultIndex are parsed as long and section_id as int; a
					// non-numeric value throws, and the catch then returns null for the whole
					// reply.
					String TEXT = parser.getText();
					if("category_id".equals(startTag)) {
						Category.setCategoryId(Long.parseLong(TEXT));
					} else if ("category_name".equals(startTag)) {
						Category.setCategoryName(TEXT);
					} else if ("defaultIndex".equals(startTag)) {
						search.setDefaultIndex(Long.parseLong(TEXT));
					} else if ("section_id".equals(startTag)) {
						search.setSelectionId(Integer.parseInt(TEXT));
					}  else if ( "result".equals(startTag) ) {
						// Only yes clears the error flag; any other result text marks the list as
						// an error.
						if ( TEXT.equals("yes") ) {
							searchList.setIsError(false);
						} else {
							searchList.setIsError(true);
						}
					} else if ( "msg".equals(startTag) ) {
						searchList.setMsg(TEXT);
					} 
					break;
				case XmlPullParser.END_TAG:
					// A new CategoryModel is created at each category start tag and appended at
					// its end tag, so entries do not share state.
					if ("categoryList".equals(parser.getName())) {
						search.setCategoryList(CategoryList);
					} else if ("category".equals(parser.getName())){
						CategoryList.add(Category);
					} else if ("section_cate".equals(parser.getName())){
						tempSearchList.add(search);
					} else if ("dns".equals(parser.getName())){
						searchList.setSearchList(tempSearchList);
					}

					startTag = "";
					break;
				}

				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return searchList;
	}

}
