/*
 * Requests one page of an enterprise's job postings and parses the XML reply into a
 * RecruitModelList. Two updateData overloads set the enterprise id, the page and the count. The
 * shorter overload always asks for no specific page. createReqParam sends these with the mode
 * portal3.4 and the companyid resource as portal id. myParser remembers the last opened tag name.
 * An employ_list start creates the list and an employ start creates a model. Text is routed by the
 * remembered name, an employ end adds the model, and an employ_list end attaches the list.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.RecruitApiConstant;
import com.zalrorix.b2b.menhu3.service.model.RecruitModel;
import com.zalrorix.b2b.menhu3.service.model.RecruitModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetEnterRecruitListXmlHelper extends BaseXmlServiceHelper
        implements
            BaseMenhuApiConstant,RecruitApiConstant {

    // 企业ID
    private long enterId;
    // 当前页数
    private String pageNum;
    // 每页条数
    private int count;

    public GetEnterRecruitListXmlHelper(Context context) {
        super(context);
    }

    public void updateData(long enterId, int pageNum, int count) {
        this.enterId = enterId;
        // A positive page becomes its decimal text, so 2 becomes "2". Zero or a negative page is
        // sent as "".
        if (pageNum > 0) {
            this.pageNum = pageNum + "";
        } else {
            this.pageNum = "";
        }
        this.count = count;
    }

    public void updateData(long enterId, int count) {
        this.enterId = enterId;
        // This overload always requests with an empty page value.
        this.pageNum = "";
        this.count = count;
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Keys go into a HashMap, so the order they are put in here does not set any order in the
        // map.
        params.put("enter_id", enterId + "");
        // Without a prior updateData call, pageNum is still null.
        params.put("page_num", pageNum);
        params.put("count", count + "");
        params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
        params.put("mode", "portal3.4");
        return super.createReqParam(params);
    }

    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {
        String curName = "";
        RecruitModel model = null;
        List<RecruitModel> recruitList = null;
        int type = 0;
        RecruitModelList modelList = new RecruitModelList();

        try {
            type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    curName = parser.getName();
                    // Every employ_list start replaces the current list. Every employ start begins
                    // a new model.
                    if ("employ_list".equals(curName)) {
                        recruitList = new ArrayList<RecruitModel>();
                    } else if ("employ".equals(curName)) {
                        model = new RecruitModel();
                    }

                    break;
                case XmlPullParser.TEXT:
                    String text = parser.getText();
                    // Only "down" and "up/down" set hasNext. "up" or any other value clears it.
                    if ("page_flag".equals(curName)) {
                        if (text.equals("down") || text.equals("up/down")) {
                            modelList.setHasNext(true);
                        } else {
                            modelList.setHasNext(false);
                        }
                    } else if ("page_num".equals(curName)) {
                        // A non-numeric page_num throws, and null is returned for the whole reply.
                        modelList.setPage(Integer.parseInt(text));
                    } else if ("id".equals(curName)) {
                        // Routing is by tag name alone. An id tag outside any employ has model set
                        // to null, which throws and yields null. A non-numeric id does the same.
                        model.setId(Long.parseLong(text));
                    } else if ("title".equals(curName)) {
                        model.setTitle(text);
                    } else if ("companyName".equals(curName)) {
                        model.setCompanyName(text);
                    } else if ("img_url".equals(curName)) {
                        model.setImgUrl(text);
                    } else if ("content_url".equals(curName)) {
                        model.setContentUrl(text);
                    } else if ("isHead".equals(curName)) {
                        // isHead is true only for the exact text "yes".
                        if (text.equals("yes")) {
                            model.setHead(true);
                        } else {
                            model.setHead(false);
                        }
                    } else if ("VipType".equals(curName)) {
                        model.setVipType(text);
                    } else if ("result".equals(curName)) {
                        // Only "yes" marks the reply as successful.
                        if (text.equals("yes")) {
                            modelList.setIsError(false);
                        } else {
                            modelList.setIsError(true);
                        }
                    } else if ("msg".equals(curName)) {
                        modelList.setMsg(text);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    curName = parser.getName();
                    if ("employ".equals(curName)) {
                        // An employ that closes before any employ_list has opened finds the list
                        // null, throws, and makes the result null.
                        recruitList.add(model);
                    } else if ("employ_list".equals(curName)) {
                        modelList.setRecruitList(recruitList);
                    }
                    // Clearing the name after each end tag keeps whitespace text between elements
                    // from being routed to a field.
                    curName = "";

                    break;

                }

                type = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards what was parsed and returns null.
            modelList = null;
        }

        return modelList;
    }
}
