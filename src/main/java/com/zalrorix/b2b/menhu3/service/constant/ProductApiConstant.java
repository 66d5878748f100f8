/*
 * Key names for product categories, product lists, enterprise product categories, orders, and
 * yellow-page products. The abstract modifier has no effect, because an interface is always
 * abstract.
 */
package com.zalrorix.b2b.menhu3.service.constant;

public abstract interface ProductApiConstant {
	
	
	
	/**
	 * Category list keys. The enterprise group below uses the same "category_list" text.
	 */
	String PRODUCT_CATEGORY_LIST = "category_list";
	
	String PRODUCT_CATEGORY_NAME = "categoryName";
	
	String PRODUCT_CATEGORY_ID = "categoryId";
	
	String PRODUCT_CATEGORY = "category";
	
	/**
	 * Product list item keys. The name key constant is spelled PRODUCT_NME.
	 */
	String PRODUCT_LIST = "product_list";
	
	String PRODUCT = "Product";
	
	String PRODUCT_PARENT_ID = "parentId";
	
	String PRODUCT_NME = "name";
	
	String PRODUCT_ID = "id";
	
	String PRODUCT_REMARK = "remark";
	
	String PRODUCT_INTRO = "intro";
	
	String PRODUCT_IS_VIP = "IsVip";
	
	String PRODUCT_PRICE = "price";
	
	String PRODUCT_IS_LEAF = "isLeaf";
	
	String PRODUCT_ENTERPRISE_ID = "enterprise_id";
	
	String PRODUCT_IMG_URL = "img_url";
	
	/**
	 * Same text as PRODUCT_CATEGORY_ID, one named for request use.
	 */
	String PRODUCT_REQ_CATEGORY_ID = "categoryId";
	
	/**
	 * Enterprise category keys. Their list, name and id texts equal the general ones, and only the
	 * item key differs: "proCategory" versus "category".
	 */
	String PRODUCT_ENTER_CATEGORY_LIST = "category_list";
	
	String PRODUCT_ENTER_CATEGORY_NAME = "categoryName";
	
	String PRODUCT_ENTER_CATEGORY_ID = "categoryId";
	
	String PRODUCT_ENTER_CATEGORY = "proCategory";
	
	String PRODUCT_ENTER_ID = "enterprise_id";
	
	String PRODUCT_ENTER_NAME = "enterpriseName";
	
	/**
	 * Order request keys.
	 */
	String PRODUCT_ORDER_USER_NAME = "user_name";
	
	String PRODUCT_ORDER_PRODUCT_ID = "product_id";
	
	String PRODUCT_ORDER_PRODUCT_SUM = "product_sum";
	
	String PRODUCT_ORDER_REMARK = "remark";
	
	/**
	 * Yellow-page product keys, mostly prefixed "product_". The enterprise and category id keys
	 * below are exceptions.
	 */
	String YELLOW_PRODUCT = "product";
	
	String YELLOW_PRODUCT_ID = "product_id";
	
	String YELLOW_PRODUCT_NAME = "product_name";
	
	String YELLOW_PRODUCT_PIC = "product_pic";
	
	String YELLOW_PRODUCT_PRICE = "product_price"; 
	
	String YELLOW_ENTER_NAME = "product_enterprise";
	
	String YELLOW_ENTER_ID = "product_enterprise_id";
	
	String YELLOW_PRODUCT_ENTER_ID = "enterprise_id";
	
	String YELLOW_PRODUCT_CATEGORY_ID = "category_id";
	
	String YELLOW_PRODUCT_REMARK = "product_remark";
	
	String YELLOW_PRODUCT_INTRO = "product_intro";
	
	
	
	
	
	
}
