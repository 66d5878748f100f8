/*
 * Requests one page of an enterprise's products and parses the XML reply into a
 * ProductInfoModelList. One overload of updateData sets the enterprise, category, page and count,
 * and the other always asks for no specific page. createReqParam sends these with the mode
 * portal1.8 and the companyid resource as portal id. myParser tracks the tag name last opened.
 * product_list and product start tags create the list and a model. Text fills the model or the
 * paging and status fields, and matching end tags add the model or attach the list.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.constant.BaseMenhuApiConstant;
import com.zalrorix.b2b.menhu3.service.constant.ProductApiConstant;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class GetEnterProductListXmlHelper extends BaseXmlServiceHelper implements BaseMenhuApiConstant, ProductApiConstant {

    // 企业ID
    private long enterId;

    // 产品分类ID
    private long categoryId;

    // 当前页数
    private String pageNum;

    // 每页条数
    private int count;

    public GetEnterProductListXmlHelper(Context context) {
        super(context);
    }

    /**
     * 设置企业ID.产品分类ID,当前页数,每页条数
     */
    public void updateData(long enterId, long categoryId, int pageNum, int count) {
        this.enterId = enterId;
        this.categoryId = categoryId;
        // A positive page is kept as its decimal text, so 3 becomes "3". Zero or a negative page
        // becomes "", for example 0 becomes "".
        if (pageNum > 0) {
            this.pageNum = pageNum + "";
        } else {
            this.pageNum = "";
        }
        this.count = count;
    }

    /**
     * 设置企业ID.产品分类ID,每页条数
     */
    public void updateData(long enterId, long categoryId, int count) {
        this.categoryId = categoryId;
        this.enterId = enterId;
        // This overload always clears the page, which gives the same request as the other overload
        // with a page of 0.
        this.pageNum = "";
        this.count = count;
    }

    @Override
    public String createReqParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", "portal1.8");
        params.put("portal_id", ResourceUtil.getInstance(context).getString("companyid"));
        params.put("enterprise_id", enterId + "");
        // A category id of 0 or less is sent as an empty string, while 12 becomes "12".
        if (categoryId > 0) {
            params.put("category_id", categoryId + "");
        } else {
            params.put("category_id", "");
        }
        // If neither updateData has run, pageNum is still null, and null is what goes into the
        // map.
        params.put("page_num", pageNum);
        params.put("count", count + "");
        return super.createReqParam(params);
    }

    @Override
    protected Object myParser(XmlPullParser parser) throws Exception {
        String currentProcess = "";
        int type = 0;
        ProductInfoModelList modelList = new ProductInfoModelList();
        try {
            ProductInfoModel model = null;
            List<ProductInfoModel> list = null;
            type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    parser.nextTag();
                    break;
                case XmlPullParser.START_TAG:
                    currentProcess = parser.getName();
                    if ("product_list".equals(currentProcess)) {
                        // Each product_list start replaces any list built so far.
                        list = new ArrayList<ProductInfoModel>();
                    } else if ("product".equals(currentProcess)) {
                        model = new ProductInfoModel();
                    }
                    break;
                case XmlPullParser.TEXT:
                    String value = parser.getText();
                    if ("product_id".equals(currentProcess)) {
                        // A non-numeric product_id throws, and the whole result becomes null. So
                        // does any product field seen outside a product element, because model is
                        // then null.
                        model.setId(Long.parseLong(value));
                    } else if ("product_name".equals(currentProcess)) {
                        model.setName(value);
                    } else if ("product_price".equals(currentProcess)) {
                        model.setPrice(value);
                    } else if ("product_pic".equals(currentProcess)) {
                        model.setImgUrl(value);
                    } else if ("product_intro".equals(currentProcess)) {
                        model.setIntro(value);
                    } else if ("product_remark".equals(currentProcess)) {
                        model.setRemark(value);
                    } else if ("product_enterprise_id".equals(currentProcess)) {
                        // The enterprise id of a product is kept as text here, not parsed as a
                        // number.
                        model.setEnterId(value);
                    } else if ("product_enterprise".equals(currentProcess)) {
                        model.setEnterName(value);
                    } else if ("page_flag".equals(currentProcess)) {
                        // Only "down" and "up/down" mean there is another page. For example, "up"
                        // or "" gives no next page.
                        if (value.equals("down") || value.equals("up/down")) {
                            modelList.setHasNext(true);
                        } else {
                            modelList.setHasNext(false);
                        }
                    } else if ("page_num".equals(currentProcess)) {
                        // A non-numeric page_num throws and makes the whole result null.
                        modelList.setPage(Integer.parseInt(value));
                    } else if ("result".equals(currentProcess)) {
                        // "yes" is the only value that clears the error flag.
                        if (value.equals("yes")) {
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
                    if ("product_list".equals(currentProcess)) {
                        // The list is attached only when its end tag arrives. A reply without
                        // product_list leaves the product list unset.
                        modelList.setProductList(list);
                    } else if ("product".equals(currentProcess)) {
                        // A product that closes outside a product_list finds list null, throws,
                        // and turns the result into null.
                        list.add(model);
                    }
                    // The name is reset after every end tag so that whitespace text between
                    // elements is not taken as a value.
                    currentProcess = "";
                    break;
                }

                type = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partial list is dropped on any exception, and null is returned.
            modelList = null;
        }

        return modelList;
    }
}
