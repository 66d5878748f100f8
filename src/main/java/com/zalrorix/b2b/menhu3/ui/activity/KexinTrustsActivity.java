/*
 * doNext opens the splash screen and finishes this activity; isBeginCloseThisAcitivity parses a
 * string resource, so any text but "true" (ignoring case) gives false.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;

import com.zalrorix.portals_package3507.R;

import dns.kexin.sdk.KexinActivity;

public class KexinTrustsActivity extends KexinActivity {

	@Override
	protected void doNext() {
		startActivity(new Intent(getApplicationContext(),
				SplashScreenActivity.class));
		finish();
	}

	@Override
	protected boolean isBeginCloseThisAcitivity() {
		return Boolean.parseBoolean(getResources().getString(
				R.string.isbeginclosethisacitivity));
	}
	
}
