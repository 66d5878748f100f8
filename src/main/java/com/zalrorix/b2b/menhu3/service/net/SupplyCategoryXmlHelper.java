/*
 * Parses a category list reply into a CategoryModelList: each category element becomes a
 * CategoryModel, and these are collected in a LinkedList that is attached when categoryList
 * closes. Text is routed by the most recent start tag, and createReqParam returns null, so no
 * parameters are supplied.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.CategoryModelList;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/** 商铺商品分类
 * @ClassName: SupplyCategoryXmlHelper  
 */
public class SupplyCategoryXmlHelper extends BaseXmlServiceHelper 
	implements BaseApiConstant,BaseMenhuApiConstant,CategoryApiConstant{

	public SupplyCategoryXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		return null;
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tag = "";
		CategoryModelList result=new CategoryModelList();
		try {
			int eventType = parser.getEventType();
			// Both stay null until their opening tags, so category_id text before a category, or a
			// category outside categoryList, throws, and the catch turns the whole result to null.
			CategoryModel vo=null;
			List<CategoryModel> categoryList=null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if("categoryList".equals(tag)){
						categoryList=new LinkedList<CategoryModel>();
					}else if("category".equals(tag)){
						vo=new CategoryModel();
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if("categoryList".equals(tag)){
						result.setCategoryList(categoryList);
					}else if("category".equals(tag)){
						categoryList.add(vo);
					}
					
					// Clearing the tag stops whitespace text between elements from being read as
					// the previous field's value.
					tag="";
					break;
				case XmlPullParser.TEXT:
					String text=parser.getText();
					if("category_id".equals(tag)){//分类ID
						// Text 12 becomes 12L; a non-numeric id makes parseLong throw, and the
						// catch turns that into a null result.
						vo.setCategoryId(Long.parseLong(text));
					}else if("category_name".equals(tag)){//分类名称
						vo.setCategoryName(text);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result=null;
		}
		return result;
	}

}
