/*
 * Two constants naming request kinds: HTTP_CONNECTION and HTTP_CLIENT.
 */
package com.zalrorix.android.service.helper;

public enum NetReqType {

	HTTP_CONNECTION, HTTP_CLIENT

}
