/*
 * Queries enterprises near a point and parses the XML reply into a YellowPageModelList. Callers
 * set longitude, latitude, distance and enterprise type through updateData before the request;
 * createReqParam turns them into strings next to the fixed mode and portal id. myParser remembers
 * the most recent start tag and applies each text event according to it, collecting one
 * YellowPageModel per enterprise element and storing the result flag and message on the list
 * itself.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.YellowPageApiConstant;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 企业接口
 * 
 * 
 */
public class AroundXmlHelper extends BaseXmlServiceHelper implements
		YellowPageApiConstant, BaseMenhuApiConstant {

	private double lng;// 经度
	private double lat;// 纬度
	private String dist;// 距离
	private String type;

	public AroundXmlHelper(Context context) {
		super(context);
	}

	/**
	 * Must run before createReqParam; until then the coordinates are 0.0 and distance and type are
	 * null.
	 */
	public void updateData(double lng, double lat, String dist, String type) {
		this.lng = lng;
		this.lat = lat;
		this.dist = dist;
		this.type = type;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("mode", "portal2.9");
		params.put("portal_id", ResourceUtil.getInstance(context)
				.getString("companyid"));
		params.put("distance", dist);
		params.put("enter_type", type);
		// Concatenation with "" gives Java's double text, e.g. 120.15 becomes "120.15", while very
		// small values such as 0.0001 become "1.0E-4".
		params.put("lng", "" + lng);
		params.put("lat", "" + lat);
		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tag = "";
		YellowPageModelList yellowPageModelList = new YellowPageModelList();
		try {
			int evt = parser.getEventType();

			YellowPageModel yellowPageModel = null;
			List<YellowPageModel> yellowPageModelList2 = null;
			while (evt != XmlPullParser.END_DOCUMENT) {
				switch (evt) {
				case XmlPullParser.START_DOCUMENT:

					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:

					tag = parser.getName();
					if ("enterprisePage_list".equals(tag)) {
						yellowPageModelList2 = new ArrayList<YellowPageModel>();

					} else if ("enterprise".equals(tag)) {
						yellowPageModel = new YellowPageModel();

					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					if ("enterprise".equals(endTag)) {
						yellowPageModelList2.add(yellowPageModel);
						yellowPageModel = null;
					} else if ("enterprisePage_list".equals(endTag)) {
						yellowPageModelList
								.setYellowPageList(yellowPageModelList2);
					}
					// Clearing the tag stops whitespace text between elements from being applied
					// to the element that just closed, e.g. the newline after a name end tag is
					// not stored as the name.
					tag = "";
					break;
				case XmlPullParser.TEXT:
					String value = parser.getText();
					if ("id".equals(tag)) {
						// Non-numeric text such as "12a" throws here, which sends control to the
						// catch and makes the whole call return null.
						yellowPageModel.setId(Long.parseLong(value));
					} else if ("name".equals(tag)) {
						yellowPageModel.setName(value);
					} else if ("img_url".equals(tag)) {
						yellowPageModel.setImgUrl(value);
					} else if ("intro".equals(tag)) {
						yellowPageModel.setIntro(value);
					} else if ("lat".equals(tag)) {
						yellowPageModel.setLat(value);
					} else if ("lng".equals(tag)) {
						yellowPageModel.setLng(value);
					} else if ("VipType".equals(tag)) {
						yellowPageModel.setVipType(value);
					} else if ("result".equals(tag)) {
						// Only the exact text "yes" marks success; "YES", "no" or anything else
						// sets the error flag.
						if (value.equals("yes")) {
							yellowPageModelList.setIsError(false);
						} else {
							yellowPageModelList.setIsError(true);
						}

					} else if ("msg".equals(tag)) {
						yellowPageModelList.setMsg(value);
					}
					break;
				default:
					break;
				}
				evt = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the partially built list entirely.
			return null;
		}

		return yellowPageModelList;
	}

}
