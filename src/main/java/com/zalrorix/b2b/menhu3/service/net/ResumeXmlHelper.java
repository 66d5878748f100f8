/*
 * Builds request parameters for fetching or uploading a resume and parses the XML reply, with both
 * steps chosen by the mode that update stores. Callers must call update before createReqParam and
 * myParser, because both read mode. With the default of -1 neither branch matches: the request
 * carries only the portal and user ids, and the parser returns null. In get mode the reply fills a
 * ResumeModel one tag at a time; in upload mode only result and msg are read into a LoginResult.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.NoteApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ResumeModel;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ResumeXmlHelper extends BaseXmlServiceHelper implements BaseMenhuApiConstant,CategoryApiConstant,NoteApiConstant{
	
	/**
	 * Holds -1 until update runs; only mode_get (0) and mode_upload (1) select a branch in
	 * createReqParam and myParser.
	 */
	private int mode = -1 ;
	private final int mode_get = 0 ;
	private final int mode_upload =1 ;

	private Map<String,String> dataMap ;
	private String resumeId ;
	private Context mContext ;
    /**
     * Tag names matched against the get-mode reply.
     */
    private final String name = "name";
    private final String age = "age";
    private final String intention = "intention" ;
    private final String work_life = "work_life";
    private final String intent_category = "intent_category";
    private final String tel = "tel";
    private final String email = "email" ;
    private final String intro = "intro";
    
    
    
	public ResumeXmlHelper(Context context) {
		super(context);
		mContext = context ;
	}
	
	/**
	 * 
	 * @param mode
	 * @param dataMap 数据封装成 dataMap 
	 * @param resumeId
	 */
	public void update (int mode ,Map<String,String> dataMap , String resumeId ) {
		// Stores state for the next request without checking it, so a mode other than 0 or 1
		// leaves both the request and the parser on their fallback paths.
		this.mode = mode ;
		this.dataMap = dataMap ;
		this.resumeId = resumeId ;
	}

	@Override
	public String createReqParam() {
		HashMap<String,String> data = new HashMap<String, String>() ;
		if ( mode == mode_get ) {
			data.put("mode", "portal3.3") ;
			data.put("resume_id", resumeId) ;
		} else if ( mode == mode_upload ){
			// Upload mode sends every entry of the caller's map, which must be a non-null HashMap
			// for this cast to succeed. Cloning keeps the caller's map free of the mode, portal_id
			// and user_id entries added next.
			data = (HashMap<String, String>) ((HashMap<String, String>) dataMap).clone() ;
			data.put("mode", "portal3.2") ;
		}
		// Added after the branch in every mode, so these keys replace any entries of the same name
		// copied from dataMap.
		data.put("portal_id", 
				ResourceUtil.getInstance(context).getString("companyid"));
		data.put("user_id", LoginUtil.getUser(mContext));
		
		return super.createReqParam(data);
	}

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		BaseModel baseData = null ;
		if ( mode == mode_get ) {
			ResumeModel resume = new ResumeModel() ;
			baseData = resume ;
			try {
				// Walks events until END_DOCUMENT. nextText reads a leaf element's text and leaves
				// the parser on its end tag, so the next() at the bottom of the loop moves past
				// that tag.
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						parser.nextTag();
						break;
					case XmlPullParser.START_TAG:
						String startTag = parser.getName();
						if(name.equals(startTag)) {
							resume.setName(parser.nextText());
						} else if (age.equals(startTag)) {
							resume.setAge(parser.nextText());
						} else if (intention.equals(startTag)) {
							resume.setIntention(parser.nextText());
						} else if (tel.equals(startTag)) {
							resume.setTel(parser.nextText());
						} else if (email.equals(startTag)){
							resume.setEmail(parser.nextText());
						} else if ( work_life.equals(startTag)) {
							resume.setWork_life(parser.nextText());
						} else if (intent_category.equals(startTag)) {
							resume.setIntent_category(parser.nextText());
						} else if (intro.equals(startTag)) {
							resume.setIntro(parser.nextText());
						} else if ("is_publish".equals(startTag)){
							resume.setIsPublish(parser.nextText());
						} else if ( "result".equals(startTag) ) {
							String result = parser.nextText() ;
							if ( result.equals("yes") ) {
								resume.setIsError(false);
							} else {
								resume.setIsError(true);
							}
						} else if ( "msg".equals(startTag) ) {
							resume.setMsg(parser.nextText());
						}
						break;

					case XmlPullParser.END_TAG:
						parser.getName();
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				baseData = null;
			}
		} else if ( mode == mode_upload) {
			LoginResult result =  new LoginResult() ;
			baseData = result ;
			try {
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						parser.nextTag();
						break;
					case XmlPullParser.START_TAG:
						String startTag = parser.getName();
						// The result text is stored as received here, whereas the get branch turns
						// it into an error flag.
						if( "result".equals(startTag)) {
							result.setResult(parser.nextText());
						} else if ( "msg".equals(startTag)){
							result.setMsg(parser.nextText());
						} 
						break;
					case XmlPullParser.END_TAG:
						parser.getName();
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				baseData = null ;
			}
		}
		return baseData;
	}
	
	/**
	 * Wraps the text in a CDATA section; for example, a&b becomes <![CDATA[a&b]]>.
	 */
	private String getString ( String src ){
		return "<![CDATA[" + src + "]]>" ;
	}

}
