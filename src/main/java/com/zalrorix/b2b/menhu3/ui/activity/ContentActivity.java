/*
 * Hosts one content fragment chosen by the integer FROM_TYPE intent extra, sets a matching title
 * and places the fragment in content_box. The fragment receives the search model, the fromId, or
 * fromId plus FROM_ID2, depending on the type. The left button and a GestureView gesture both
 * close the activity.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.model.SearchTypeModel;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.b2b.menhu3.ui.fragment.BaseContentFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.ExhibitionSearchFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.IndustrySearchFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.IndustrySubjectFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.ProductCategoryFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.ProductInfoFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.ProductSearchFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.RecruitSearchFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.SupplySearchFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.YellowPageSearchFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.YellowProductCategoryFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.YellowProductListFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.YellowRecruitFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.YellowSupplyFragment;
import com.zalrorix.b2b.menhu3.ui.view.GestureView;

public class ContentActivity extends BaseMenhuLeftRightActivity

implements Menhu3Constant {
	public static final String FROM_ID = "fromId";
	public static final String FROM_ID2 = "fromId2";
	public static final String FROM_TYPE = "fromType";

	public static final String FROM_TITLE = "fromTitle";

	public static final String SEARCH_TYPE_MODEL = "model";

	public SearchTypeModel model;



	private BaseContentFragment contentFragment;



	private int fromType;
	private TextView titleText;

	private ImageButton btn;
	private String title;
	private long fromId;
	private long fromCategoryId;

	protected GestureView gestureView;

	/**
	 * Missing extras read as 0 for the type and ids and as null for the title and model, so a bare
	 * intent matches no branch below.
	 */
	@Override
	protected void initData() {
		fromType = getIntent().getIntExtra(FROM_TYPE, 0);
		fromId = getIntent().getLongExtra(FROM_ID, 0);
		title = getIntent().getStringExtra(FROM_TITLE);
		fromCategoryId = getIntent().getLongExtra(FROM_ID2, 0);
		model = (SearchTypeModel) getIntent().getSerializableExtra(
				SEARCH_TYPE_MODEL);
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("content_activity"));
		btn = (ImageButton) findViewById(resourceUtil
				.getViewId("menu_left_btn"));
		titleText = (TextView) findViewById(resourceUtil
				.getViewId("menu_middle_text"));
		// A fragment is built only when content_box is empty, so a fragment restored by the
		// fragment manager is not replaced. In that case the title is not set by this code either.
		if (getSupportFragmentManager().findFragmentById(
				resourceUtil.getViewId("content_box")) == null) {
			// Types 1, 3, 4, 6, 8 and 13 pass the search model, types 2, 5, 9, 10, 11 and 14 pass
			// fromId, and type 12 passes fromId with fromCategoryId.
			if (fromType == 1) {
				titleText.setText(resourceUtil.getString("top_serch_text"));
				contentFragment = IndustrySearchFragment.newInstance(model);
			} else if (fromType==2) {
				contentFragment = IndustrySubjectFragment.newInstance(fromId);
				titleText.setText(resourceUtil.getString("top_subject_text"));
			} else if (fromType == 3) {//黄页搜索
				titleText.setText(resourceUtil.getString("top_serch_text"));
				contentFragment = YellowPageSearchFragment.newInstance(model);
			} else if (fromType == 4) {//供求搜索
				titleText.setText(resourceUtil.getString("top_serch_text"));
				contentFragment = SupplySearchFragment.newInstance(model);
			} else if (fromType == 5) {//商家供求内容
				titleText.setText(resourceUtil.getString("supply_info_replace"));
				contentFragment = YellowSupplyFragment.newInstance(fromId);
			} else if (fromType == 6) {//展会内容搜索
				titleText.setText(resourceUtil.getString("top_serch_text"));
				contentFragment = ExhibitionSearchFragment.newInstance(model);
			} else if (fromType == 7) {//展会内容
				titleText.setText(resourceUtil.getString("top_serch_text"));
			} else if (fromType == 8) {//产品展会搜索
				titleText.setText(resourceUtil.getString("top_serch_text"));
				contentFragment = ProductSearchFragment.newInstance(model);
			} else if (fromType == 9) {//产品展会列表
				contentFragment = ProductCategoryFragment.newInstance(fromId);
				// Types 9 and 10 take the title from FROM_TITLE and keep the layout's default text
				// when it is null or empty.
				if(!TextUtils.isEmpty(title)){
					titleText.setText(title);
				}
			} else if (fromType == 10) {//产品页面
				contentFragment = ProductInfoFragment.newInstance(fromId);
				if(!TextUtils.isEmpty(title)){
					titleText.setText(title);
				}
			}
			
			
			
			else if (fromType == 11) {
				titleText.setText(resourceUtil.
						getString("top_product_category_text"));
				contentFragment = YellowProductCategoryFragment.newInstance(fromId);
			} else if (fromType == 12) {
				titleText.setText(resourceUtil.
						getString("top_product_list_text"));
				contentFragment = YellowProductListFragment.newInstance(
						fromId, fromCategoryId);
			} 
			
			
			else if (fromType == 13) {//招聘信息搜索
				titleText.setText(resourceUtil.getString("top_serch_text"));
				contentFragment = RecruitSearchFragment.newInstance(model);
			} 
			
			else if (fromType == 14) {//企业招聘内容
				titleText.setText(resourceUtil.getString("yellow_detail_recruit"));
				contentFragment = YellowRecruitFragment.newInstance(fromId);
			} 

			// contentFragment stays null for type 7 and for any type not listed, and then no
			// transaction is committed.
			if (contentFragment != null) {
				FragmentTransaction t = getSupportFragmentManager()
						.beginTransaction();
				t.replace(resourceUtil.getViewId("content_box"), contentFragment);
				t.commit();
			}
		}
		// The gesture view wraps the content, and its gesture closes the screen the same way the
		// left button does.
		gestureView = (GestureView)findViewById(resourceUtil
				.getViewId("content_frame"));
		gestureView.setOnGestureListener(new GestureView.OnGestureListener() {
			@Override
			public void onGesture() {
				finish();
			}
		});
	}

	@Override
	protected void initWidgetActions() {
		// The left button in the title bar finishes this activity and returns to the previous
		// screen.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentActivity.this.finish();
			}
		});
	}

}
