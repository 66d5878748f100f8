/*
 * Requests a portal's "about us" data as XML and turns the reply into an AboutUsModelList.
 * createReqParam sends the fixed mode and the portal id read from app resources; myParser then
 * walks pull-parser events, creating a contact list at its opening tag, one AboutUsModel per
 * contact_info element, and filling name and value from their text. Each finished contact is
 * appended at its closing tag and the list is attached at the closing list tag, so the result
 * carries contacts only if the reply closes that list.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.NoteApiConstant;
import com.zalrorix.b2b.menhu3.service.model.AboutUsModel;
import com.zalrorix.b2b.menhu3.service.model.AboutUsModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AboutUsListXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, CategoryApiConstant, NoteApiConstant {

	private final String logo_url = "logo_url";
	private final String contact_info_list = "contact_info_list";
	private final String contact_info = "contact_info";
	private final String name = "name";
	private final String value = "value";

	public AboutUsListXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "portal2.6");
		params.put("portal_id", ResourceUtil.getInstance(context)
				.getString("companyid"));
		return super.createReqParam(params);
	}

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		AboutUsModelList aboutUsModelList = new AboutUsModelList();
		try {
			int evt = parser.getEventType();
			List<AboutUsModel> aboutUsModelArrayList = null;
			AboutUsModel aboutUsModel = null;
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
				case XmlPullParser.START_DOCUMENT:

					// Jumps to the root element; the next() at the loop's end then steps past it,
					// so the root tag never reaches the START_TAG branch.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (logo_url.equals(tag)) {
						// nextText leaves the parser on this element's end tag, and the following
						// next() moves beyond it, so that END_TAG never enters the switch.
						aboutUsModelList.setLogoUrl(parser.nextText());
					} else if (contact_info_list.equals(tag)) {
						aboutUsModelArrayList = new ArrayList<AboutUsModel>();
					} else if (contact_info.equals(tag)) {
						aboutUsModel = new AboutUsModel();
					} else if (name.equals(tag)) {
						aboutUsModel.setName(parser.nextText());
					} else if (value.equals(tag)) {
						aboutUsModel.setValue(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (contact_info.equals(tag)) {
						aboutUsModelArrayList.add(aboutUsModel);
						aboutUsModel = null;
					} else if (contact_info_list.equals(tag)) {
						aboutUsModelList
								.setAboutUsModelList(aboutUsModelArrayList);
					}
					break;
				default:
					break;
				}
				evt = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, including a name or value tag met outside a contact_info element,
			// yields null rather than a partial list.
			aboutUsModelList = null;
		}
		return aboutUsModelList;
	}

}
