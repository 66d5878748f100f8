/*
 * Shows one order's name, company, number, description and time, read from the serialized order
 * passed under INTENT_MODEL; the back button closes the screen.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.MyOrderModel;
import com.zalrorix.portals_package3507.R;

public class MyOrderDetailActivity extends BaseMenhuLeftRightActivity {

	/**
	 * MyOrderActivity puts the tapped order under this key.
	 */
	public static final String INTENT_MODEL = "modelList";

	private MyOrderModel myOrderModel;

	private ImageButton backBtn;

	private TextView nameText;

	private TextView enterNameText;

	private TextView numText;

	private TextView descText;

	private TextView timeText;

	@Override
	protected void initData() {
		// Null when the extra is missing; initViews then leaves every field blank instead of
		// failing.
		myOrderModel = (MyOrderModel) getIntent().
				getSerializableExtra(INTENT_MODEL);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.my_order_detail_activity);

		backBtn = (ImageButton) findViewById(R.id.menu_left_btn);

		nameText = (TextView) findViewById(R.id.my_order_name);
		enterNameText = (TextView) findViewById(R.id.my_order_enter_name);
		numText = (TextView) findViewById(R.id.my_order_num);
		descText = (TextView) findViewById(R.id.my_order_desc);
		timeText = (TextView) findViewById(R.id.my_order_time);

		if (myOrderModel != null) {
			nameText.setText(myOrderModel.getName());
			enterNameText.setText(myOrderModel.getEnterName());
			numText.setText(myOrderModel.getNum());
			descText.setText(myOrderModel.getDesc());
			timeText.setText(myOrderModel.getTime());
		}
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
	}
}
