/*
 * Requests the product categories of one enterprise and parses the XML reply into a
 * CategoryModelList. updateData stores the enterprise id. createReqParam sends it with the mode
 * portal2.10 and the companyid resource as portal id. myParser builds the result with the tag name
 * last opened as its state. A category_list start creates the list, and a proCategory start
 * creates a model. Text is routed by that tag name, a proCategory end adds the model, and a
 * category_list end attaches the list.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.ProductApiConstant;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.CategoryModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetEnterProductCategoryXmlHelper extends BaseXmlServiceHelper
        implements BaseMenhuApiConstant, ProductApiConstant {

    // 企业ID
    private long enterId;

    public GetEnterProductCategoryXmlHelper(Context context) {
        super(context);
    }

    /**
     * 设置企业ID
     */
    public void updateData(long enter) {
        this.enterId = enter;
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "portal2.10");

        params.put("portal_id", 
        		ResourceUtil.getInstance(context).getString("companyid"));
        // The enterprise id is sent in decimal. If it was never set, it is "0".
        params.put("enterprise_id", enterId + "");
        return super.createReqParam(params);
    }

    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {
        String currentProcess = "";
        int type = 0;
        CategoryModelList modelList = new CategoryModelList();
        try {
            CategoryModel model = null;
            List<CategoryModel> list = null;
            type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    // This moves to the first start tag. The next() at the end of the loop then
                    // moves beyond it, so that root tag's name never reaches currentProcess.
                    parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:

                    currentProcess = parser.getName();
                    if ("category_list".equals(currentProcess)) {
                        // Each category_list start creates a fresh list, so a second list element
                        // replaces the first.
                        list = new ArrayList<CategoryModel>();
                    } else if ("proCategory".equals(currentProcess)) {
                        model = new CategoryModel();
                    }
                    break;
                case XmlPullParser.TEXT:
                    String value = parser.getText();
                    if ("categoryId".equals(currentProcess)) {
                        // A non-numeric categoryId throws NumberFormatException, and the whole
                        // method returns null. The same happens for a categoryId with no enclosing
                        // proCategory, because model is null then.
                        model.setCategoryId(Long.parseLong(value));
                    } else if ("categoryName".equals(currentProcess)) {
                        model.setCategoryName(value);
                    } else if ("result".equals(currentProcess)) {
                        if (value.equals("yes")) {
                            // The match is exact: "yes" clears the error flag, and any other text
                            // sets it.
                            modelList.setIsError(false);
                        } else {
                            modelList.setIsError(true);
                        }
                    } else if ("msg".equals(currentProcess)) {
                        modelList.setMsg(value);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    currentProcess = parser.getName();
                    if ("category_list".equals(currentProcess)) {
                        // If no category_list element arrives, setCategoryList is never called.
                        modelList.setCategoryList(list);
                    } else if ("proCategory".equals(currentProcess)) {
                        // A proCategory that ends outside a category_list finds list null, throws,
                        // and makes the result null.
                        list.add(model);
                    }
                    // The name is cleared after each end tag, so whitespace text between elements
                    // is not routed to a field.
                    currentProcess = "";
                    break;
                }

                type = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during parsing discards the partial result and returns null.
            modelList = null;
        }

        return modelList;
    }
}
