/*
 * Submits an order for one product and reads back whether the server accepted it. The constructor
 * captures the logged-in user, and updateData sets the product id, quantity and remark.
 * createReqParam sends these with the portal id. myParser copies the result and msg elements into
 * a ResultModel, and returns null on any exception.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.ProductApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ResultModel;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ProductOrderXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, CategoryApiConstant, ProductApiConstant {

	private long productId;// 产品id
	private String num;// 预订数量
	private String remark; // 备注
	private String userName;
	public ProductOrderXmlHelper(Context context) {
		super(context);
		// The user is read once here, so a helper built before a login change keeps sending the
		// earlier user name; build a new helper after the change.
		userName = LoginUtil.getUser(context);
	}

	public void updateData(long productId, String num, String remark) {
		this.productId = productId;
		this.num = num;
		this.remark = remark;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mode", "portal2.11");
		param.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		param.put("product_id", "" + productId);
		param.put("user_name", userName);
		param.put("product_sum", "" + num);
		param.put("remark", remark);
		return super.createReqParam(param);
	}

	private static final String RESULT = "result";
	private static final String MSG = "msg";
	

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String start_tag = "";
		ResultModel resourModel = new ResultModel();
		try {
			int event_type = parser.getEventType();
			while (event_type != XmlPullParser.END_DOCUMENT) {
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					// Only the tag name is kept; this reply has no nested records, so no objects
					// are created per element.
					start_tag = parser.getName();

					break;
				case XmlPullParser.END_TAG:
					// Cleared so that whitespace after a closing tag is ignored.
					start_tag = "";
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();

					if (RESULT.equals(start_tag)) {
						// "yes" means the order succeeded; any other text sets isError true.
						if (text.equals("yes")) {
							resourModel.setIsError(false);
						} else {
							resourModel.setIsError(true);
						}
					} else if (MSG.equals(start_tag)) {
						resourModel.setMsg(text);
					}
					break;
				}
				event_type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			resourModel = null;
		}
		return resourModel;
	}
}
