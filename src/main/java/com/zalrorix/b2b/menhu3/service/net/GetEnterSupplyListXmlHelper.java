/*
 * Builds the request for one page of an enterprise's supply and demand entries and parses the XML
 * reply into a SupplyBusinessModelList. Callers set the enterprise id, page and count through one
 * of the updateData overloads before createReqParam runs, because that method reads these fields.
 * The parser walks pull events and remembers the last start tag name, so that each text event is
 * routed either to the current entry or to the list itself. Entries are appended when a gongqiu
 * tag closes, and the list is attached when gongqiu_list closes. Any exception yields null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.SupplyBusinessApiConstant;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModel;
import com.zalrorix.b2b.menhu3.service.model.SupplyBusinessModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取供求信息
 * 
 */
public class GetEnterSupplyListXmlHelper extends BaseXmlServiceHelper implements
		BaseMenhuApiConstant, SupplyBusinessApiConstant {

	/**
	 * 企业id
	 */
	private long enterId;

	/**
	 * 当前要获取的页
	 */
	private String pageNum;

	/**
	 * 每页加载条数
	 */
	private int count;

	/**
	 * 初始化helper
	 * 
	 * @param context
	 */
	public GetEnterSupplyListXmlHelper(Context context) {
		super(context);
	}
	

	
	/**
	 * A page of 0 or less sends an empty page_num; 3, for example, is sent as "3".
	 */
	public void updateData(long enter_id, int pageNum, int count) {
		this.enterId = enter_id;
		if (pageNum > 0) {
			this.pageNum = pageNum + "";
		} else {
			this.pageNum = "";
		}
		this.count = count;
	}
	
/**
 * Always sends an empty page number, leaving the page choice to the server.
 */
public void updateData(long enter_id, int count) {
		this.enterId = enter_id;
		this.pageNum = "";
		this.count = count;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("portal_id", ResourceUtil.getInstance(context).getString(
				"companyid"));
		params.put("enter_id", enterId + "");
		params.put("page_num", pageNum);
		params.put("count", count + "");
		params.put("mode", "portal3.6");

		return super.createReqParam(params);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// 对应的xml文件的起始标签名称，主要用作判断接下来的元素属于哪个对象
		String start_tag = "";
		SupplyBusinessModelList supplyBusinessModelList = new SupplyBusinessModelList();
		SupplyBusinessModel supplyBusinessModel = null;
		List<SupplyBusinessModel> supplyBusinessList = null;
		try {
			int eventType = parser.getEventType();
			// 判断xml文件是否到了结尾
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String temp = "";
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The root start tag is consumed here and then stepped past by next() at the
					// loop end, so the switch never sees the root element's own START_TAG.
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					// The name is kept until the matching end tag clears it, so nested text such
					// as the content of id is matched against this value.
					start_tag = parser.getName();
					if ("gongqiu_list".equals(start_tag)) {
						supplyBusinessList = new ArrayList<SupplyBusinessModel>();
					} else if ("gongqiu".equals(start_tag)) {
						supplyBusinessModel = new SupplyBusinessModel();
					}
					break;
				case XmlPullParser.END_TAG:
					temp = parser.getName();
					if ("gongqiu".equals(temp)) {
						// A gongqiu outside any gongqiu_list leaves the list null; the
						// NullPointerException is caught below and the whole result becomes null.
						supplyBusinessList.add(supplyBusinessModel);
					} else if ("gongqiu_list".equals(temp)) {
						supplyBusinessModelList
								.setSupplyBusinessInfo(supplyBusinessList);
					}
					// Clearing the name stops whitespace text that follows a closing tag from
					// overwriting the field just read.
					start_tag = "";
					break;
				case XmlPullParser.TEXT:
					temp = parser.getText();
					if ("page_flag".equals(start_tag)) {
						// 判断是否是最后一页
						if (temp.equals("down")
								|| temp.equals("up/down")) {
							// Only "down" or "up/down" mark a further page; "up", an empty value
							// or anything else sets hasNext to false.
							supplyBusinessModelList.setHasNext(true);
						} else {
							supplyBusinessModelList.setHasNext(false);
						}

					} else if ("page_num".equals(start_tag)) {
						// Non-numeric text throws NumberFormatException, which is caught below and
						// turns the result into null; the same holds for id and belong_id.
						supplyBusinessModelList.setPage(Integer.parseInt(temp));
					} else if ("id".equals(start_tag)) {
						supplyBusinessModel.setId(Long.parseLong(temp));
					} else if ("company".equals(start_tag)) {
						supplyBusinessModel.setCompany(temp);
					} else if ("belong_id".equals(start_tag)) {
						supplyBusinessModel.setBelongId(Integer.parseInt(temp));
					} else if ("content".equals(start_tag)) {
						supplyBusinessModel.setContent(temp);
					} else if ("img_url".equals(start_tag)) {
						supplyBusinessModel.setImgUrl(temp);
					} else if ("content_url".equals(start_tag)) {
						supplyBusinessModel.setContentUrl(temp);
					} else if ("comment_url".equals(start_tag)) {
						supplyBusinessModel.setCommentUrl(temp);
					} else if ("VipType".equals(start_tag)) {
						supplyBusinessModel.setVipType(temp);
					} else if ("share_url".equals(start_tag)) {
						supplyBusinessModel.setShareUrl(temp);
					} else if ("result".equals(start_tag)) {
						// Only the exact text "yes" counts as success; any other value flags an
						// error.
						if (temp.equals("yes")) {
							supplyBusinessModelList.setIsError(false);
						} else {
							supplyBusinessModelList.setIsError(true);
						}
					} else if ("msg".equals(start_tag)) {
						supplyBusinessModelList.setMsg(temp);
					}

					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Partially parsed data is discarded, so callers must handle a null result.
			supplyBusinessModelList = null;
			e.printStackTrace();
		}

		return supplyBusinessModelList;
	}
}
