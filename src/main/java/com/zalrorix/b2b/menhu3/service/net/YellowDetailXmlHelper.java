/*
 * Requests one enterprise's detail page and flattens the XML reply into a YellowPageDetailModel.
 * updateData sets the enterprise id, createReqParam sends it with mode portal1.7, the portal id
 * and type new, and myParser copies each known element's text into the model. Matching uses the
 * element name alone, so nesting is ignored and a repeated name keeps its last value.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.YellowPageApiConstant;
import com.zalrorix.b2b.menhu3.service.model.YellowPageDetailModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class YellowDetailXmlHelper extends BaseXmlServiceHelper implements
        BaseMenhuApiConstant, YellowPageApiConstant {

    public YellowDetailXmlHelper(Context context) {
        super(context);
    }

    /**
     * Defaults to 0 until updateData runs and is sent as its decimal string, so 1024 becomes
     * "1024".
     */
    private long enterId;

    public void updateData(long enterId) {
        this.enterId = enterId;
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "portal1.7");
        params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
        params.put("enterprise_id", enterId + "");
        params.put("type", "new");
        return super.createReqParam(params);
    }

    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {
        String tag = "";
        YellowPageDetailModel result = new YellowPageDetailModel();
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // Jumps to the root start tag, which next() then passes, so the root is
                        // never recorded as the tag.
                        parser.nextTag();
                        break;
                    case XmlPullParser.START_TAG:
                        // Only the current element name is recorded here; the values are taken in
                        // the TEXT case.
                        tag = parser.getName();
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing the tag keeps whitespace between elements from overwriting the
                        // last field read.
                        tag = "";
                        break;
                    // An empty element produces no TEXT event, so its field is left untouched.
                    case XmlPullParser.TEXT:
                        String text = parser.getText();
                        if ("enterName".equals(tag)) {//企业名称
                            result.setEnterName(text);
                        } else if ("category".equals(tag)) {//企业分类名称
                            result.setCategory(text);
                        } else if ("telephone".equals(tag)) {//电话
                            result.setTelephone(text);
                        } else if ("address".equals(tag)) {//企业地址
                            result.setAddress(text);
                        } else if ("img_url".equals(tag)) {//企业图片
                            result.setImgUrl(text);
                        } else if ("content".equals(tag)) {//企业内容
                            result.setContent(text);
                        } else if ("lng".equals(tag)) {//经度
                            result.setLng(text);
                        } else if ("lat".equals(tag)) {//纬度
                            result.setLat(text);
                        } else if ("android_downloadUrl".equals(tag)) {//android下载地址
                            result.setDownloadUrl(text);
                        } else if ("web_url".equals(tag)) {//网站地址
                            result.setWebSite(text);
                        } else if ("share_url".equals(tag)) {//分享地址
                            result.setShareUrl(text);
                        } else if ("type".equals(tag)) {//类型
                            result.setType(text);
                        } else if ("is_cate".equals(tag)) {//是否是分类
                            // Only the exact text yes sets the flag; yes with other case or
                            // surrounding spaces counts as false.
                            if (text.equals("yes")) {
                                result.setCate(true);
                            } else {
                                result.setCate(false);
                            }
                        } else if ("result".equals(tag)) {
                            // The error flag follows the same rule: yes means success and anything
                            // else marks an error, while a reply with no result text leaves the
                            // flag untouched.
                            if (text.equals("yes")) {
                                result.setIsError(false);
                            } else {
                                result.setIsError(true);
                            }
                        } else if ("msg".equals(tag)) {
                            result.setMsg(text);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception ex) {
            // Any parse exception throws away the partly filled model and returns null.
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

}
