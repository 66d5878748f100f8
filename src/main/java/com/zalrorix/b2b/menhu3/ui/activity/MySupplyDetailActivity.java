/*
 * Shows one of the user's supply records on a web-view detail page with a visible edit button that
 * opens MySupplyEditActivity, passing along the model read from the launching intent. When an edit
 * comes back with result 1001, it keeps the updated model and the returned intent, reloads the web
 * view, and returns that same code and intent to its own caller when it finishes.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zalrorix.b2b.menhu3.service.model.MySupplyModel;

/** 
 * 我的供应详细页面
 */
public class MySupplyDetailActivity extends BaseDetailWebViewActivity {
    
    public static final String SUPPLY_MODEL = "supplymodel";
    private MySupplyModel model;
    /**
     * Stays 0 until an edit succeeds, then 1001; finish() reads it to decide whether to report a
     * result.
     */
    private int resultCode = 0;
    private Button editBtn;
    private Intent data;
    
    @Override
    protected void initData() {
        super.initData();
        model = (MySupplyModel) getIntent().getSerializableExtra(SUPPLY_MODEL);
    }

    @Override
    protected void initViews() {
        super.initViews();
        editBtn = (Button) findViewById(resourceUtil.getViewId("edit_btn"));
        editBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySupplyDetailActivity.this,
                        MySupplyEditActivity.class);
                intent.putExtra(MySupplyEditActivity.MODEL, model);
                // The request code is never checked in onActivityResult, so any result code the
                // editor returns is handled here.
                startActivityForResult(intent, 0);
            }
        });
    }
    
    @Override
    protected int getSelectId() {
        return 3;
    }
    
    @Override
    protected void showEditBtn() {
        super.showEditBtn();
        editBtn.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void hideEditBtn() {
        super.hideEditBtn();
        editBtn.setVisibility(View.GONE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Android's RESULT_CANCELED, so a cancelled edit is ignored and the base class is not
        // called.
        if (resultCode == 0) {
            return;
        }
        if (resultCode == 1001) {
            this.resultCode = 1001;
            this.data = data;
            // The editor puts the updated model under "model" (MySupplyEditActivity.MODEL); if it
            // is absent, the old model is kept for the next edit.
            if (data != null && data.getSerializableExtra("model") != null) {
                model = (MySupplyModel) data.getSerializableExtra("model");
            }
            webView.reload();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void finish() {
        // Forwards the editor's intent so the caller also sees the changes.
        if (resultCode == 1001) {
            setResult(1001, data);
        }
        super.finish();
    }
}
