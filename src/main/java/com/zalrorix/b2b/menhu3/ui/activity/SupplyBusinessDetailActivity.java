/*
 * Web detail page for supply entries, reporting selection id 3.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

/**
 * 供应详情网页
 */
public class SupplyBusinessDetailActivity extends BaseDetailWebViewActivity {

	@Override
	protected int getSelectId() {
		return 3;
	}
}
