/*
 * Web-view detail screen that reports selection id 1 to its base class.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

public class IndustryDetailActivity extends BaseDetailWebViewActivity{
	@Override
	protected int getSelectId() {
		return 1;
	}
}
