/*
 * Holds the string keys used as request parameter names, such as the OS, version code and uuid
 * keys, so code can refer to these constants instead of repeating the literals.
 */
package com.zalrorix.android.net.constant;

public interface InstallApiConstant {
	public String OS = "os";
	public String INFO_ID = "infoId";
	public String MY_UUID = "uuid";
	public String PHONETYPE = "phoneType";
	public String VERSION_NAME = "versionName";
	public String VERSION_CODE = "versionCode";
	public String TYPE = "type";
	public String SERVICE_TYPE = "serviceType";
	public String USER_NAME = "user_name";
}
