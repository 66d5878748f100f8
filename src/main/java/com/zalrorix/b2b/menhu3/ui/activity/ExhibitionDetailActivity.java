/*
 * Exhibition detail web page; overrides only the selection id reported to its base.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

/**
 * 展会详情页
 */
public class ExhibitionDetailActivity extends BaseDetailWebViewActivity {

    @Override
    protected int getSelectId() {
        return 4;
    }

}
