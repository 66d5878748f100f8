/*
 * String keys and fixed values shared by the request builders; classes that implement this
 * interface refer to them without qualification.
 */
package com.zalrorix.android.api.constant;

public interface BaseApiConstant {
	String MODE = "mode";

	String ENTER_ID = "enterId";

	String RS = "result";

	String YES = "yes";

	String NO = "no";

	String MSG = "msg";

	/**
	 * Used as the root element name of the XML that UpdateRestfulApiRequester builds.
	 */
	String DNS = "dns";

	String VERSION = "version";

	String UP_DOWN = "up/down";

	String UP = "up";

	String DOWN = "down";

	String FROM = "from";

	String FROM_ANDROID = "android";

	String UUID = "uuid";

	String LOG_APP_ID = "appId";

	String CONNECTION_TIMEOUT = "connection_timeout";

	String SOCKET_TIMEOUT = "socket_timeout";
}
