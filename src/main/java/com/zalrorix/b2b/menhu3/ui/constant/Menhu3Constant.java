/*
 * Shared constants that classes take in by implementing this interface, as the fragments here do.
 * They cover member levels as the strings "1" to "7", numeric ids for entry points and search or
 * list sources, page size, request modes and request timeouts. Every interface field is implicitly
 * public static final, so the entries written without those modifiers are constants too. LOAD_MODE
 * is 0, REFRESH_MODE is 1 and MORE_MODE is 2. The id values are all distinct but not in sequence.
 */
package com.zalrorix.b2b.menhu3.ui.constant;

/**
 * Menhu3通用常量
 * 
 *
 */
public interface Menhu3Constant {

    /** 一般会员权限常量 */
    public static final String COMMON_MEMBER_TYPE = "1";
    
    /** VIP会员权限常量 */
    public static final String VIP_MEMBER_TYPE = "2";
    
    /** 铜牌会员权限常量 */
    public static final String BRONZE_MEMBER_TYPE = "3";
    
    /** 银牌会员权限常量 */
    public static final String SILVER_MEMBER_TYPE = "4";
    
    /** 金牌会员权限常量 */
    public static final String GOLD_MEMBER_TYPE = "5";
    
    /** 钻石会员权限常量 */
    public static final String DIAMOND_MEMBER_TYPE = "6";
    
    /** 皇冠会员权限常量 */
    public static final String CROWN_MEMBER_TYPE = "7";
    
    /** 供应入口常量 */
    public static final int ENTER_SUPPLY_BUSINESS_ID = 5;
    
    /** 招聘入口常量 */
    public static final int ENTER_RECRUIT_ID = 14;
    
    /** 全部类型常量 */
    public static final int ALL_TYPE = -1;
    
    /** 资讯常量 */
    public static final int SEARCH_INDUSTRY_INFO_ID = 1;
    
    /** 专题常量 */
    public static final int SUBJECT_INDUSTRY_INFO_ID = 2;
    
    /** 黄页常量 */
    public static final int SEARCH_YELLOW_PAGE_ID = 3;
    
    /** 供求常量 */
    public static final int SEARCH_SUPPLY_BUSINESS_ID = 4;
    
    /** 招聘常量 */
    public static final int SEARCH_RECRUIT_ID = 13;
    
    /** 展会常量 */
    public static final int SEARCH_EXHIBITION_ID = 6;
    
    /** 产品常量 */
    public static final int SEARCH_PRODUCT_ID = 8;
    
    /** 圈子常量 */
    public static final int SEARCH_CIRCLE_ID = 7;
    
    /** 产品分类常量 */
    public static final int FROM_PRODUCT_PRODUCT_CATEGORY_ID = 9;
    
    /** 产品列表常量 */
    public static final int FROM_PRODUCT_TO_PRODUCT_LIST_ID = 10;
    
    /** 黄页分类常量 */
    public static final int FROM_YELLOW_PAGE_TO_CATEGORY_LIST_ID = 11;
    
    /** 黄页供求列表常量 */
    public static final int FROM_YELLOW_PAGE_TO_PRODUCT_LIST_ID = 12;
    
    /** 每页数据条数 */
    int PAGE_SIZE = 20;
    
    /** 刷新更新界面 */
    public static final int REFRESH_MODE = 1;
    
    /** 加载更多 */
    public static final int MORE_MODE = 2;
    
    /** 关注模式 */
    public static final int GO_ATTENTION_MODE = 3;
    
    /** 取消关注模式 */
    public static final int CANCEL_ATTENTION_MODE = 4;
    
    /** 取其他人的信息模式 */
    public static final int ANOTHER_MODE = 5;
    
    /** 发布心情 */
    public static final int PUBLISH_MOOD_MODE = 6;
    
    /** 修改个人信息 */
    public static final int MODIFY_MODE = 7;
    
    /** 删除微博 */
    public static final int DELETE_WEIBO_MODE = 8;
    
    /** 登录过滤标示 */
    public static final String LOGIN_FILTER = "com.mehu3.Login.Filter";
    
    /** 订阅字符分割 */
    public static final String SUBSCRIPTION_SEGMENTATION = ">>>";
    
    /** 加载状态 */
    int LOAD_MODE = 0;
    
    /**
     * String flags rather than booleans; compare them with equals, since they are String objects.
     */
    String YES = "yes";
    
    String NO = "no";
    
    /** request 网络超时 */
    public final static int REQ_READ_TIMEOUT = 10000;
    
    /** request 连接超时 */
    public final static int REQ_CONNCETION_TIMEOUT = 10000;
}
