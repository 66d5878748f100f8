/*
 * Holds the platform API objects and Activity that subclasses work with, each supplied through its
 * setter, and passes error messages to a share listener on the UI thread.
 */
package com.zalrorix.api.api.action;

import android.app.Activity;

import com.zalrorix.api.api.imp.AbsShareApiListener;
import com.zalrorix.api.api.platform.abs.AbsRenrenApi;
import com.zalrorix.api.api.platform.abs.AbsWeiXinApi;
import com.zalrorix.api.api.platform.pf.AbsPlatform_Weibo;

public abstract class AbsAction {

	protected AbsPlatform_Weibo weiboApi = null;
	protected AbsRenrenApi renrenApi = null;
	protected AbsWeiXinApi weixinApi = null;
	protected Activity activity = null;

	public void setAbsWeiboApi(AbsPlatform_Weibo api) {
		this.weiboApi = api;
	}
	
	public void setAbsRenrenApi(AbsRenrenApi api){
		this.renrenApi = api;
	}
	
	public void setAbsWeiXinApi(AbsWeiXinApi api){
		this.weixinApi = api;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Needs activity set whenever listener is non-null, since the post goes through it; a null
	 * listener makes this a no-op.
	 */
	protected void OnError(final String msg,final AbsShareApiListener listener) {
		if (listener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.OnError(msg);
				}
			});
		}
	}

}
