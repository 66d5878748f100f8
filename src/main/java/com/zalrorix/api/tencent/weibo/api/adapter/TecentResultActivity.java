/*
 * Runs the Tencent Weibo OAuth v2 authorization step for a caller that sets the static aat before
 * starting this activity. onCreate takes the listener and the OAuthV2 object from aat and launches
 * OAuthV2AuthorizeWebView for a result. onActivityResult either hands the returned OAuthV2 to
 * aat.finishOAuthV2 or reports a cancel to the listener. Every exit goes through back(), which
 * clears aat and finishes.
 */
package com.zalrorix.api.tencent.weibo.api.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.parents.SHARETYPE;
import com.zalrorix.api.tencent.weibo.api.action.Action_Auth_Tencent;
import com.zalrorix.api.tencent.weibo.src.weibo.oauthv2.OAuthV2;
import com.zalrorix.api.tencent.weibo.src.weibo.webview.OAuthV2AuthorizeWebView;

public final class TecentResultActivity extends Activity {

	/**
	 * intent 请求标识
	 */
	public static final String FROM_KEY = "TecentApi",
			FROM_CLS = "cls",
			FROM_V1 = "OAuthV1", FROM_V2 = "OAuthV2";
	
	// 用于返回数据
	public static Action_Auth_Tencent aat = null;
	
	private Class<?> cls;
	
	/**
	 * Request code for the web view. A result under any other code skips both branches but still
	 * finishes the activity.
	 */
	private final int ResultCode = 234;
	
	private ShareAuthorizeListener authListener = null;
	
	private Handler mHandler = null;  
	
	public TecentResultActivity() {
		mHandler = new Handler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*申明intent 携带数据*/
		String from = getIntent().getStringExtra(FROM_KEY);
		/*申明需要返回的Activity类*/
		cls = (Class)getIntent().getSerializableExtra(FROM_CLS);
		// With FROM_V1 nothing is launched, and the activity waits for the back key.
		if(!from.equals(FROM_V1)) {
			authListener = aat.getShareAuthorizeListener();

			Intent intent = new Intent(this, OAuthV2AuthorizeWebView.class);
			intent.putExtra("oauth", aat.getOAuthV2());
			startActivityForResult(intent, ResultCode);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		
		if(requestCode == ResultCode) {
			// Only result code 2 counts as success, with the OAuthV2 carried under the "oauth"
			// extra. Any other code is reported as a cancel.
			if(resultCode == 2) {
				OAuthV2 oAuth = (OAuthV2)data.getExtras().getSerializable("oauth");
				aat.finishOAuthV2(oAuth);
			} else {
				// 取消授权
				if (authListener != null) {
					authListener.OnAuthorizeCancelResult(SHARETYPE.TENCENT_WEIBO);
				}
			}
		}
		Log.e("", "finish");
		back();
	}
	
	private void back() {
		aat = null;
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) { 
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
			  if (authListener != null) {
					authListener.OnAuthorizeCancelResult(SHARETYPE.TENCENT_WEIBO);
				}
			back();
		  }
		  // Returns true for every key, so no key reaches the default handling.
		  return true;
	}

}
