/*
 * String keys for enterprise list entries, nearby-search parameters, enterprise detail records and
 * two link fields. Some values repeat across groups: ENTERPRISE_IMG_URL and DETAIL_IMAGE_URL are
 * both "img_url", and AROUND_LAN and DETAIL_LNG are both "lng". Changing one of them does not
 * change the other.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public interface YellowPageApiConstant {

    String ENTERPRISE_VIP_TYPE = "VipType";
    String ENTERPRISE_PAGE_LIST = "enterprisePage_list";
    String ENTERPRISE = "enterprise";
    String ENTERPRISE_ID = "id";
    String ENTERPRISE_IMG_URL = "img_url";
    String ENTERPRISE_NAME = "name";
    String ENTERPRISE_INTRO = "intro";

    /**
     * AROUND_LAN holds "lng", the same value as DETAIL_LNG, so the longitude key is spelled
     * identically in both groups.
     */
    String AROUND_TYPE = "enter_type";
    String AROUND_DIST = "distance";
    String AROUND_LAN = "lng";
    String AROUND_LAT = "lat";

    /**
     * The detail group reuses "img_url", "lng" and "lat" from the groups above.
     */
    String DETAIL_ENTERPRISE_ID = "enterprise_id";
    String DETAIL_ENTERNAME = "enterName";
    String DETAIL_IMAGE_URL = "img_url";
    String DETAIL_CATEGORY = "category";
    String DETAIL_ADDRESS = "address";
    String DETAIL_CONTENT = "content";
    String DETAIL_TELPHONE = "telephone";
    String DETAIL_LNG = "lng";
    String DETAIL_LAT = "lat";
    String DETAIL_IS_CATE = "is_cate";

    /** 获取公司网络地址和andriod软件下载路径 */
    String ANDROID_DOWNLOADURL = "android_downloadUrl";
    String WEB_URL = "web_url";

}
