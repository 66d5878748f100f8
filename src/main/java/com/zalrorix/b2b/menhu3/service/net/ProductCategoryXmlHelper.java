/*
 * Requests the portal's product category list and turns the XML reply into a ProductModelList.
 * createReqParam needs only the mode and portal id, so no setup call has to come before it.
 * myParser opens a list on category_list and a ProductModel on each category, and fills fields
 * from text under the element last opened. It attaches the list when category_list closes and also
 * records result and msg on the returned object. Any exception yields null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.ProductApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ProductModel;
import com.zalrorix.b2b.menhu3.service.model.ProductModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * Title:ProductCategoryXmlHelper.java
 * </p>
 * <p>
 * Description: 产品分类接口
 * </p>
 */
public class ProductCategoryXmlHelper extends BaseXmlServiceHelper implements
		ProductApiConstant, BaseMenhuApiConstant {

	public ProductCategoryXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "portal3.10");
		param.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		return super.createReqParam(param);
	}

	private static final String CATEGORY = "category";
	private static final String CATEGORY_LIST = "category_list";
	private static final String CATEGORYID = "categoryId";
	private static final String CATEGORYNAME = "categoryName";
	/**
	 * This matches the server's isLeaf tag; exactly "yes" marks a leaf, and any other text marks a
	 * non-leaf.
	 */
	private static final String ISSELECT = "isLeaf";// 是否是叶子节点
	private static final String PARENTID = "parentId";
	private static final String RESULT = "result";
	private static final String MSG = "msg";

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// Name of the element opened most recently, used to route TEXT events.
		String start_tag = "";
		ProductModelList entity = new ProductModelList();
		try {
			int event_type = parser.getEventType();
			List<ProductModel> models = null;
			ProductModel model = null;
			while (event_type != XmlPullParser.END_DOCUMENT) {
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					start_tag = parser.getName();
					if (CATEGORY_LIST.equals(start_tag)) {
						models = new ArrayList<ProductModel>();
					} else if (CATEGORY.equals(start_tag)) {
						model = new ProductModel();

					}
					break;
				case XmlPullParser.END_TAG:

					String end_tag = parser.getName();
					if (CATEGORY_LIST.equals(end_tag)) {
						entity.setProductList(models);
					} else if (CATEGORY.equals(end_tag)) {
						models.add(model);
					}
					// Clearing the tag keeps whitespace between elements from being read as a
					// field value.
					start_tag = "";
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if (CATEGORYID.equals(start_tag)) {
						// categoryId and parentId go through Long.parseLong, so a non-numeric id
						// ends the parse with a null result.
						model.setCategoryId(Long.parseLong(text));
					} else if (CATEGORYNAME.equals(start_tag)) {
						model.setCategoryName(text);
					} else if (ISSELECT.equals(start_tag)) {
						if (text.equals("yes")) {
							model.setLeaf(true);
						} else {
							model.setLeaf(false);
						}
					} else if (PARENTID.equals(start_tag)) {
						model.setParentId(Long.parseLong(text));
					} else if (RESULT.equals(start_tag)) {
						// "yes" means success; any other text, "no" included, sets isError true.
						// Without a result element, isError is never set here.
						if (text.equals("yes")) {
							entity.setIsError(false);
						} else {
							entity.setIsError(true);
						}
					} else if (MSG.equals(start_tag)) {
						entity.setMsg(text);
					}
					break;
				}
				event_type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			entity = null;
		}
		return entity;
	}

}
