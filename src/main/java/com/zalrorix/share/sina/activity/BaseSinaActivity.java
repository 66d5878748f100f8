/*
 * Base activity that creates the Weibo share helper in initData and routes its three callbacks to
 * empty hooks that subclasses override. It forwards activity results to the helper so that SSO
 * authorization can complete, and it reloads the stored token on each resume.
 */
package com.zalrorix.share.sina.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zalrorix.android.activity.BaseActivity;
import com.zalrorix.share.sina.util.SinaShareUtil;

public abstract class BaseSinaActivity extends BaseActivity {
	public SinaShareUtil sinaShareUtil;
	@Override
	protected void initData() {
		sinaShareUtil = new SinaShareUtil(this);
		sinaShareUtil.setSinaShareListener(new SinaShareUtil.SinaShareListener() {

			@Override
			public void shareValues(Bundle values) {
				sinaAuthSucc(values);
			}

			@Override
			public void shareFail() {
				sinaShareFailHandle();
			}

			@Override
			public void shareSuccess() {
				sinaShareSuccHandle();
			}
			
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needed for SSO login: the helper passes the result to its handler, and only then is the
		// auth callback delivered.
		sinaShareUtil.sinaCallBack(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(sinaShareUtil != null){
			sinaShareUtil.resetSinaInfo();
		}
	}
	protected boolean canSinaAuthorize(){
		// A missing helper counts as needing authorization.
		return sinaShareUtil == null || sinaShareUtil.canSinaAuthorize();
	}
	protected void authorizedSina(){
		if(sinaShareUtil != null){
			sinaShareUtil.authorizedSina();
		}
	}
	protected void sinaAuthSucc(Bundle values){
		
	}
	protected void sinaShareSuccHandle(){
		
	}
	protected void sinaShareFailHandle(){
		
	}
}
