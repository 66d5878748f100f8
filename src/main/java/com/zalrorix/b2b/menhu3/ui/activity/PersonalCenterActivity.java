/*
 * Shows the personal-centre screen, whose entries each open another screen of the app. initViews
 * inflates the layout and shows or hides the order entry and its divider according to a string
 * resource. initWidgetActions looks its views up again by id and routes every click to this
 * activity's onClick, so it relies on the layout from initViews already being set. onClick either
 * closes the screen or launches the matching activity, and each launch passes through the
 * overridden startActivity to get the push-left transition.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.view.View;

import com.zalrorix.portals_package3507.R;

/**
 * Description: 个人中心
 */
public class PersonalCenterActivity extends BaseMenhuUpDownActivity implements View.OnClickListener {
	/**
	 * Kept as fields only so initViews can switch the order row and its divider line together.
	 */
	private View myOrder, myOrderLine;
	@Override
	protected void initData() {	
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.personal_center_activity);
		myOrder = findViewById(R.id.my_order);
		myOrderLine = findViewById(R.id.my_order_line);
		
		//判断是否需要在个人中心显示我的预定或我的订单
		if(getString(R.string.is_show_reserve).equals("true")) {
			// The flag must be exactly the text "true"; any other value, such as "True" or "1",
			// takes the else branch and hides both views.
			myOrder.setVisibility(View.VISIBLE);
			myOrderLine.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE collapses the row and its divider, so they leave no empty
			// gap in the layout.
			myOrder.setVisibility(View.GONE);
			myOrderLine.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.my_message).setOnClickListener(this);
		findViewById(R.id.my_resume).setOnClickListener(this);
		findViewById(R.id.my_comment).setOnClickListener(this);
		findViewById(R.id.my_collection).setOnClickListener(this);
		findViewById(R.id.my_subscription).setOnClickListener(this);
		findViewById(R.id.menu_left_btn).setOnClickListener(this);
		findViewById(R.id.my_supply).setOnClickListener(this);
		findViewById(R.id.my_order).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Ids not matched here are ignored; menu_left_btn is the only entry that closes this
		// screen instead of opening another.
		switch (v.getId()) {
		case R.id.menu_left_btn:
			finish();
			break;

		case R.id.my_message:
			//个人信息
			startActivity(new Intent(this, MyInformationActivity.class));
			break;
			
		case R.id.my_resume:
			//个人简历
			startActivity(new Intent(this, MyResumeActivity.class));
			break;
			
		case R.id.my_comment:
			//我的评论
			startActivity(new Intent(this, MyAllCommentActivity.class));
			break;
			
		case R.id.my_collection:
			//我的收藏
			startActivity(new Intent(this, MyFavorActivity.class));
			break;
			
		case R.id.my_subscription:
			//我的订阅
			startActivity(new Intent(this, MySubscribionActivity.class));
			break;
			
		case R.id.my_supply:
			//我的商机
			startActivity(new Intent(this, MySupplyActivity.class));
			break;
			
		case R.id.my_order:
			//我的订单
			startActivity(new Intent(this, MyOrderActivity.class));
			break;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// The transition is set right after super.startActivity so it applies to the launch just
		// made, including each launch from onClick.
		super.startActivity(intent);
		overridePendingTransition(resourceUtil.getAnimId("push_left_in"), resourceUtil.getAnimId("push_left_out"));
	}
}
