/*
 * Requests one page of products in a category and turns the XML reply into a ProductInfoModelList.
 * A caller picks the category, page and count with an updateData overload, and createReqParam then
 * copies them into the parameter map. myParser opens a list on product_list and a ProductInfoModel
 * on each Product element, and fills fields from text under the element last opened. It attaches
 * the list when product_list closes and records paging and result status on the returned object.
 * Any exception yields null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.ProductApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * Title:ProductListXmlHelper.java
 * </p>
 * <p>
 * Description:产品信息列表
 * </p>
 */
public class ProductListXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, ProductApiConstant {

	/**
	 * Query values stored by updateData and read by createReqParam.
	 */
	private long categoryId;
	private String pageNum;
	private int count;

	public ProductListXmlHelper(Context context) {
		super(context);
	}

	/**
	 * 
	 * @param categoryId
	 *            分类id
	 * @param pageNum
	 *            当前页
	 * @param count
	 *            请求条数
	 */
	public void updateData(long categoryId, int pageNum, int count) {
		this.categoryId = categoryId;
		// Positive pages are sent as digits, for example 2 as "2"; 0 or less becomes "".
		if (pageNum > 0) {
			this.pageNum = "" + pageNum;
		} else {
			this.pageNum = "";
		}
		this.count = count;
	}

	/**
	 * @param categoryId
	 *            分类id
	 * @param count
	 *            请求条数
	 */
	public void updateData(long categoryId, int count) {
		// Clears pageNum so an earlier page choice is not sent again.
		this.categoryId = categoryId;
		this.pageNum = "";
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "portal2.5");
		param.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		param.put("categoryId", "" + categoryId);
		// pageNum is placed as stored, so the empty string is sent when no page was chosen.
		param.put("page_num", pageNum);
		param.put("count", "" + count);

		return super.createReqParam(param);
	}

	private static final String PRODUCT_LIST = "product_list";
	/**
	 * Tag matching uses String.equals and is case-sensitive, so this must be "Product" exactly; a
	 * lowercase "product" element is ignored.
	 */
	private static final String PRODUCT = "Product";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String ENTERNAME = "enterpriseName";
	private static final String PRICE = "price";
	private static final String IMG_URL = "img_url";
	private static final String INTRO = "intro";
	private static final String REMARK = "remark";
	private static final String ENTER_ID = "enterprise_id";
	private static final String IS_VIP = "IsVip";
	private static final String RESULT = "result";
	private static final String MSG = "msg";

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String start_tag = "";
		ProductInfoModelList entity = new ProductInfoModelList();
		try {
			int event_type = parser.getEventType();
			List<ProductInfoModel> models = null;
			ProductInfoModel model = null;
			while (event_type != XmlPullParser.END_DOCUMENT) {
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					start_tag = parser.getName();
					if (PRODUCT_LIST.equals(start_tag)) {
						models = new ArrayList<ProductInfoModel>();
					} else if (PRODUCT.equals(start_tag)) {
						model = new ProductInfoModel();

					}
					break;
				case XmlPullParser.END_TAG:

					String end_tag = parser.getName();
					if (PRODUCT_LIST.equals(end_tag)) {
						entity.setProductList(models);
					} else if (PRODUCT.equals(end_tag)) {
						models.add(model);
					}
					// Clearing the tag stops whitespace after a closing tag from overwriting the
					// field that just closed.
					start_tag = "";
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if (ID.equals(start_tag)) {
						// id is parsed as a long; a non-numeric id aborts the parse and the method
						// returns null.
						model.setId(Long.parseLong(text));
					} else if (NAME.equals(start_tag)) {
						model.setName(text);
					} else if (ENTERNAME.equals(start_tag)) {
						model.setEnterName(text);
					} else if (PRICE.equals(start_tag)) {
						model.setPrice(text);
					} else if (IMG_URL.equals(start_tag)) {
						model.setImgUrl(text);
					} else if (INTRO.equals(start_tag)) {
						model.setIntro(text);
					} else if (REMARK.equals(start_tag)) {
						model.setRemark(text);
					} else if (ENTER_ID.equals(start_tag)) {
						model.setEnterId(text);
					} else if (IS_VIP.equals(start_tag)) {
						// Only exact "yes" marks a VIP; any other text clears the flag.
						if (text.equals("yes")) {
							model.setVip(true);
						} else {
							model.setVip(false);
						}
					} else if ("page_flag".equals(start_tag)) {
						// "down" or "up/down" means another page exists; any other value sets
						// hasNext false.
						if (text.equals("down") || text.equals("up/down")) {
							entity.setHasNext(true);
						} else {
							entity.setHasNext(false);
						}
					} else if ("page_num".equals(start_tag)) {
						entity.setPage(Integer.parseInt(text));
					} else if (RESULT.equals(start_tag)) {
						// "yes" clears isError; any other result text, "no" included, sets it.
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
