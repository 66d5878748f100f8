/*
 * Element names for the update-check XML built by UpdateRestfulApiRequester; APP_VERSION has the
 * same text as BaseApiConstant.VERSION.
 */
package com.zalrorix.android.api.constant;

public interface UpdateApiConstant {
	String UPDATE = "update";

	String URL = "url";

	String PHONE_MODE = "phone_model";

	String APP_ID = "app_id";

	String APP_VERSION = "version";

	String COMPANY_ID = "company_id";

	String DESCRIBE = "describe";

	String SORT = "sort";

	String PACKTYPE = "packType";
}
