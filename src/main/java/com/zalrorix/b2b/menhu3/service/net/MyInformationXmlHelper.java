/*
 * Builds the request for, and parses the reply of, two member-profile calls sent to the member
 * URL: fetching the logged-in user's profile with its category list, and uploading changed fields.
 * A caller first picks the mode through update or updateUpLoad. createReqParam and myParser then
 * both branch on that same mode, so the request sent and the reader used always match. The fetch
 * reply becomes an InformationModel and the upload reply a LoginResult; either parser returns null
 * when reading throws.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.NoteApiConstant;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.InformationModel;
import com.zalrorix.b2b.menhu3.service.util.MHUrlControlUtil;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MyInformationXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, CategoryApiConstant, NoteApiConstant {
	/**
	 * Starts at -1, which matches neither branch, so until update or updateUpLoad stores 0 or 1,
	 * both createReqParam and myParser return null.
	 */
	private int mode = -1;
	private final int mode_get = 0;
	private final int mode_upload = 1;
	/**
	 * XML fragment for the upload request, set by updateUpLoad.
	 */
	private String data;

	/**
	 * Element names in the fetch reply that myParser maps onto InformationModel and CategoryModel
	 * fields.
	 */
	private final String head_url = "photo";
	private final String user_name = "phone";
	private final String nickName = "nick_name";
	private final String tel = "tel";
	private final String email = "email";
	private final String category_list = "entercate_list";
	private final String defaultIndex = "defaultIndex";
	private final String category = "category";
	private final String id = "cate_id";
	private final String name = "cate_name";

	private Context mContext;

	public MyInformationXmlHelper(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Stores the mode together with a map of values; the mode alone decides which request and
	 * which parser branch run next.
	 */
	public void update(int mode, Map<String, String> data) {
		this.mode = mode;
		this.dataMap = data;
	}

	/**
	 * For the upload mode (1): data is spliced verbatim into the request body, so it must already
	 * be a well-formed run of XML elements naming the fields to change.
	 */
	public void updateUpLoad(int mode, String data) {
		this.mode = mode;
		this.data = data;
	}

	private Map<String, String> dataMap;

	private final String sex = "sex";
	private final String selected = "selected";

	@Override
	public String createReqParam() {
		Map<String, String> data = new HashMap<String, String>();
		String xmlData = null;
		// Fetch: the base class turns the map into the request XML, with mode 11.1, the ids read
		// from resources and the current user.
		if (this.mode == mode_get) {
			data.put("mode", "11.1");
			data.put("portal_id", ResourceUtil.getInstance(context).getString(
					"companyid"));
			data.put("info_id", ResourceUtil.getInstance(context).getString(
					"infoid"));
			data.put("app_id",
					ResourceUtil.getInstance(context).getString("appid"));
			data.put("user_id", LoginUtil.getUser(mContext));

			xmlData = super.createReqParam(data);
		} else if(mode == mode_upload) {
			String muser_id = "<user_id>" + LoginUtil.getUser(mContext) + "</user_id>";
			String minfo_id = "<info_id>" + ResourceUtil.getInstance(context).getString(
					"infoid") + "</info_id>";
			String mapp_id = "<app_id>" + ResourceUtil.getInstance(context).getString(
					"appid") + "</app_id>";
			xmlData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<dns version=\"\"><mode>11.2</mode>" 
					+ muser_id + minfo_id +
					mapp_id + this.data + "<from>android</from></dns>";
		}
		// Null when mode is neither 0 nor 1.
		return xmlData;
	}

	@Override
	public String createReqUrl() {
		return MHUrlControlUtil.getInstance(context).getMemberUrl();
	}

	@Override
	public Object myParser(XmlPullParser pullParser) throws Exception {
		BaseModel model = null;
		if (this.mode == mode_get) {
			int eventType;
			InformationModel infoModel = null;
			String nodeName = "";
			List<CategoryModel> categoryModelList = null;
			CategoryModel categoryModel = null;
			try {
				infoModel = new InformationModel();
				model = infoModel;
				eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// nextTag moves from the document start to the root start tag, and the
						// next() at the bottom of the loop then steps past it, so the root element
						// never reaches the START_TAG case.
						pullParser.nextTag();
						break;
					case XmlPullParser.START_TAG:
						nodeName = pullParser.getName();
						// Leaf values are read with nextText, which leaves the parser on the
						// element's end tag; the loop's next() then skips that end tag, so END_TAG
						// only sees elements not read this way, such as category and
						// entercate_list.
						if (head_url.equals(nodeName)) {
							infoModel.setHeadUrl(pullParser.nextText());
						} else if (user_name.equals(nodeName)) {
							infoModel.setUserName(pullParser.nextText());
						} else if (nickName.equals(nodeName)) {
							infoModel.setNickName(pullParser.nextText());
						} else if (tel.equals(nodeName)) {
							infoModel.setHomeTel(pullParser.nextText());
						} else if (email.equals(nodeName)) {
							infoModel.setEmail(pullParser.nextText());
						} else if (sex.equals(nodeName)) {
							infoModel.setSex(pullParser.nextText());
						} else if (selected.equals(nodeName)) {
							infoModel.setSelected(pullParser.nextText());
						} else if (category_list.equals(nodeName)) {
							categoryModelList = new ArrayList<CategoryModel>();
						} else if(defaultIndex.equals(nodeName)) {
							infoModel.setDefaultIndex(pullParser.nextText());
						} else if(category.equals(nodeName)) {
							categoryModel = new CategoryModel();
						} else if(id.equals(nodeName)) {
							categoryModel.setCategoryId(Long.valueOf(pullParser.nextText()));
						} else if(name.equals(nodeName)) {
							categoryModel.setCategoryName(pullParser.nextText());
						} else if ("result".equals(nodeName)) {
							String res = pullParser.nextText();
							// Only the exact text yes clears the error flag; for example, no marks
							// the model as an error.
							if (res.equals("yes")) {
								infoModel.setIsError(false);
							} else {
								infoModel.setIsError(true);
							}
						} else if ("msg".equals(nodeName)) {
							infoModel.setMsg(pullParser.nextText());
						}
						break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:
						nodeName = pullParser.getName();
						if(category.equals(nodeName)) {
							// The reference is cleared after appending, so a field arriving before
							// the next category start tag throws rather than editing the stored
							// object.
							categoryModelList.add(categoryModel);
							categoryModel = null;
						}else if(category_list.equals(nodeName)) {
							infoModel.setBlogCateList(categoryModelList);
						}
						break;
					}
					eventType = pullParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				// Any failure discards the partly filled model, so callers get null, not a partial
				// result.
				model = null;
			}
		}else if(this.mode == mode_upload) {
			int eventType;
			LoginResult loginResult = null;
			String nodeName = "";
			try {
				loginResult = new LoginResult();
				model = loginResult;
				eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						pullParser.nextTag();
						break;
					case XmlPullParser.START_TAG:
						nodeName = pullParser.getName();
						
						if ("result".equals(nodeName)) {
							loginResult.setResult(pullParser.nextText());
						} else if ("msg".equals(nodeName)) {
							loginResult.setMsg(pullParser.nextText());
						}
						break;
					case XmlPullParser.TEXT:
						break;

					case XmlPullParser.END_TAG:
						nodeName = pullParser.getName();
						break;
					}
					eventType = pullParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				model = null;
			}
		}
		return model;
	}

	/**
	 * Wraps a value in a CDATA section so characters such as < and & pass through the XML without
	 * being parsed as markup.
	 */
	private String getString(String value) {
		return "<![CDATA[" + value + "]]>";
	}
}
