/*
 * Requests the information items for one news id with mode portal3.1 and parses the paged XML
 * reply into an IndustryInfoModelList. The parser tracks the latest start tag and builds one
 * IndustryInfoModel per Information element, appending it when that element closes. The collected
 * list is attached when info_list closes. The paging fields page_flag and page_num, as well as
 * result and msg, go straight onto the list model.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.IndustryInfoApiConstant;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModel;
import com.zalrorix.b2b.menhu3.service.model.IndustryInfoModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SubjectInfoXmlHelper extends BaseXmlServiceHelper 
	implements BaseMenhuApiConstant,IndustryInfoApiConstant {
	private long newsId ;
	
	public SubjectInfoXmlHelper(Context context) {
		super(context);
	}
	
	public void updateData ( long newsId ){
		this.newsId = newsId ;
	}
    
	@Override
	public String createReqParam() {
		HashMap<String,String> mapList = new HashMap<String,String>();
		mapList.put("mode", "portal3.1");
		
		mapList.put("portal_id", ResourceUtil.getInstance(context)
				.getString("companyid"));
		// newsId is a long field, so it is sent as 0 if updateData was never called.
		mapList.put("news_id", newsId + "" );
		return super.createReqParam(mapList);
	}

	@SuppressWarnings("null")
	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		// Reset to empty at every end tag so that text between a closing tag and the next opening
		// tag is ignored.
		String startTag = "" ;
		IndustryInfoModelList infoList = new IndustryInfoModelList();
		IndustryInfoModel info = null ;
		List<IndustryInfoModel> infoDataList = null ;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					startTag = parser.getName();
					if ("info_list".equals(startTag)) {
						infoDataList = new ArrayList<IndustryInfoModel>();
					} else if ("Information".equals(startTag)) {
						info = new IndustryInfoModel();
					}
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					// hasNext is true only when page_flag is down or up/down. For example, a reply
					// with page_flag up sets hasNext to false.
					if ("page_flag".equals(startTag)){
						if ( text.equals("down") || text.equals("up/down") ) {
							infoList.setHasNext(true);
						} else {
							infoList.setHasNext(false);
						}
					} else if ("page_num".equals(startTag)){
						// page_num, id and type are parsed as numbers; non-numeric text throws,
						// and the catch returns null instead of a partial list.
						infoList.setPage(Integer.parseInt(text));
					} else if ("id".equals(startTag)) {
						info.setId(Long.parseLong(text));
					} else if ("title".equals(startTag)){
						info.setTitle(text);
					} else if ("content".equals(startTag)){
						info.setContent(text);
					} else if ("img_url".equals(startTag)){
						info.setImgUrl(text);
					} else if ("content_url".equals(startTag)){
						info.setContentUrl(text);
					} else if ("comment_url".equals(startTag)){
						info.setCommentUrl(text);
					} else if ("img_url2".equals(startTag)){
						info.setImgUrl1(text);
					} else if ("img_url3".equals(startTag)){
						info.setImgUrl2(text);
					} else if ("type".equals(startTag)){
						info.setType(Integer.parseInt(text));
					} else if ("isSubject".equals(startTag)){
						// isSubject and hasVideo are true only for the exact text yes.
						if ( text.equals("yes") ) {
							info.setSubject(true);
						} else {
							info.setSubject(false);
						}
					} else if ("hasVideo".equals(startTag)){
						if ( text.equals("yes")){
							info.setHasVideo(true);
						} else {
							info.setHasVideo(false);
						}
					} else if ( "result".equals(startTag) ) {
						if ( text.equals("yes") ) {
							infoList.setIsError(false);
						} else {
							infoList.setIsError(true);
						}
					} else if ( "msg".equals(startTag) ) {
						infoList.setMsg(text);
					} 
					
					break;
				case XmlPullParser.END_TAG:
					
					// Each Information end tag appends the item built since its start tag. Closing
					// info_list hands the whole list to the result, so if that closing tag is
					// absent no list is set.
					if ("Information".equals(parser.getName())) {
						infoDataList.add(info);
					} else if ("info_list".equals(parser.getName())) {
						infoList.setIndusInfoList(infoDataList);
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
		return  infoList ;
	}

}
