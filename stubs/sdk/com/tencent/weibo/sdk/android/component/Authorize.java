// Stand-in for the Tencent Weibo Android SDK (not served by any registry): the web authorization page the app opens when the client is missing or too old. The app asks the client only after isSupportSSO() found it, so nothing opens this page here.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;

/**
 * 网页授权页
 */
public class Authorize extends Activity {
}
