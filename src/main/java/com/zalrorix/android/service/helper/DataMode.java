/*
 * Picks network, cache, or either order of the two for fetching.
 */
package com.zalrorix.android.service.helper;

public enum DataMode {
	SERVER,SERVER_LOCAL,LOCAL_SERVER,LOCAL
	/*
	 * SERVER：直接请求网络。 SERVER_LOCAL：优先请求网络，请求不到后再拿本地数据库缓存。
	 * LOCAL_SERVER:优先拿本地缓存，没有或者没有网络后再请求网络。 LOCAL：直接从数据库缓存拿。
	 */
}
