/*
 * Builds request parameters for three subscription operations and parses their XML replies, with
 * the integer mode set through update deciding both steps. Listing (mode 0) sends mode portal3.8
 * and parses enterprise entries into a SubscriptionModelList. Deleting (1) and subscribing (2)
 * copy the caller's map, send portal3.9 or portal3.7, and read only result and msg into a
 * LoginResult. update must run before createReqParam and myParser, and the mode must stay the same
 * between the request and the parsing of its reply, because the parser picks its branch from the
 * same field.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.LoginResult;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.CategoryApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.NoteApiConstant;
import com.zalrorix.b2b.menhu3.service.model.SubscriptionModel;
import com.zalrorix.b2b.menhu3.service.model.SubscriptionModelList;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SubscriptionListXmlHelper extends BaseXmlServiceHelper
        implements BaseMenhuApiConstant, CategoryApiConstant, NoteApiConstant {
    /**
     * Starts at -1, which matches no branch, so createReqParam then sends only portal_id and
     * user_id and myParser returns null.
     */
    private int mode = -1;
    private final int mode_get = 0;
    private final int mode_delete = 1;
    private final int mode_do_sub = 2;

    /**
     * Holds the extra parameters for delete and subscribe; for those modes it must be a HashMap,
     * because createReqParam casts it to clone it.
     */
    private Map<String, String> dataMap;
    private Context mContext;
    public void update(int m, Map<String, String> data) {
        this.mode = m;
        this.dataMap = data;
    }

    public SubscriptionListXmlHelper(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (mode == mode_get) {
            params.put("mode", "portal3.8");
        } else if (mode == mode_delete) {
            // Cloning keeps the mode, portal_id and user_id entries put below out of the caller's
            // map. A shallow copy is enough because the values are Strings.
            params = (HashMap<String, String>) ((HashMap<String, String>)dataMap).clone();
            params.put("mode", "portal3.9");
        } else if (mode == mode_do_sub) {
            params = (HashMap<String, String>) ((HashMap<String, String>)dataMap).clone();
            params.put("mode", "portal3.7");
        }
        // Added for every mode, and it overwrites any portal_id or user_id the caller put in
        // dataMap.
        params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
        params.put("user_id", LoginUtil.getUser(mContext));
        return super.createReqParam(params);
    }

    /**
     * Element names are matched case-sensitively against parser.getName(), so IsVip must arrive
     * with exactly that capitalisation.
     */
    private final String enterprisePage_list = "enterprisePage_list";
    private final String enterprise = "enterprise";
    private final String name = "name";
    private final String id = "id";
    private final String img_url = "img_url";
    private final String intro = "intro";
    private final String IsVip = "IsVip";
    
    @Override
    public Object myParser(XmlPullParser parser) throws Exception {
        String tag = "";
        BaseModel result = null;
        SubscriptionModelList list = new SubscriptionModelList();
        ArrayList<SubscriptionModel> datalist = new ArrayList<SubscriptionModel>();
        // Only the list mode builds models here; a mode other than 0, 1 or 2 leaves result null.
        if (mode == mode_get) {
            // Created before any enterprise element so that a leaf field arriving before the first
            // enterprise has an object to land on; each enterprise start tag replaces it.
            SubscriptionModel vo = new SubscriptionModel();
            try {
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // Moves to the root start tag; the next() at the end of the loop then
                            // steps past it, so the root element itself is never matched.
                            parser.nextTag();                       
                            break;
                        case XmlPullParser.START_TAG:
                            tag = parser.getName();
                            if (name.equals(tag)) {
                                // nextText leaves the parser on this element's end tag, which
                                // next() then skips, so the END_TAG case only sees container
                                // closings such as enterprise and enterprisePage_list.
                                vo.setName(parser.nextText());
                            } else if (enterprisePage_list.equals(tag)){
                                datalist = new ArrayList<SubscriptionModel>();
                            } else if (enterprise.equals(tag)){
                                vo = new SubscriptionModel();
                            } else if (id.equals(tag)) {
                                vo.setId(parser.nextText());
                            } else if (img_url.equals(tag)) {
                                vo.setImg_url(parser.nextText());
                            } else if (intro.equals(tag)) {
                                vo.setIntro(parser.nextText());
                            } else if (IsVip.equals(tag)) {
                                vo.setIsVip(parser.nextText());
                            } else if ("result".equals(tag)) {
                                String resultText = parser.nextText();
                                // Only the exact text yes clears the error flag; no, an empty
                                // value or any other text sets it.
                                if (resultText.equals("yes")) {
                                    list.setIsError(false);
                                } else {
                                    list.setIsError(true);
                                }
                            } else if ("msg".equals(tag)) {
                                list.setMsg(parser.nextText());
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            tag = parser.getName();
                            // An entry is kept only when its closing tag is reached, and it is
                            // appended to whichever list the latest enterprisePage_list opened.
                            if (enterprise.equals(tag)) {
                                datalist.add(vo);
                            } else if (enterprisePage_list.equals(tag)) {
                                // The list is attached only here, so a reply without
                                // enterprisePage_list leaves the model without a data list.
                                list.setDataList(datalist);
                            }
                            break;
                        case XmlPullParser.TEXT:

                            break;
                    }
                    eventType = parser.next();
                }
                result = list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (mode == mode_delete || mode == mode_do_sub) {
            LoginResult vo = new LoginResult();
            try {
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            parser.nextTag();
                            break;
                        case XmlPullParser.START_TAG:
                            tag = parser.getName();
                            if ("result".equals(tag)) {
                                String resultValue = parser.nextText();
                                // The result text is stored as it arrives, unlike the list branch,
                                // which reduces it to a yes/no error flag.
                                vo.setResult(resultValue);
                            } else if ("msg".equals(tag)) {
                                vo.setMsg(parser.nextText());
                            }
                            break;
                        case XmlPullParser.TEXT:
                            
                            break;
                        case XmlPullParser.END_TAG:
                            tag = parser.getName();
                           
                            break;
                    }
                    eventType = parser.next();
                }
                result = vo;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        
        return result;
    }

}
