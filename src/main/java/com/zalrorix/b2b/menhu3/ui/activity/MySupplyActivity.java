/*
 * Hosts three pages of supply-and-demand entries in a ViewPager with a matching tab strip, page 0
 * being all, 1 supply and 2 buy as the field comments label them. Tapping a tab box moves the
 * pager, and each page change calls onSelected to mark that tab's text and icon. After the publish
 * screen returns, or when updateView is called, MySupplyAdapter.resetView is asked to reload the
 * pages the change affects.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.ui.adapter.MySupplyAdapter;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

public class MySupplyActivity extends BaseMenhuLeftRightActivity implements Menhu3Constant
{
	private ViewPager viewPager;
	private MySupplyAdapter adapter;
	
	//返回按钮
	private ImageButton backBtn;
	//发布供求信息按钮
	private Button publishSupplyBtn;
	
	//供求信息全部标签
	private TextView supplyAllText;
	//供应标签
	private TextView supplySupplyText;
	//求购标签
	private TextView supplyBuyText;
	//供求信息全部图标
	private ImageView supplyAllImg;
	//供应图标
	private ImageView supplySupplyImg;
	//求购图标
	private ImageView supplyBuyImg;
	//供求信息全部点击区域
	private LinearLayout supplyAllBox;
	//供应点击区域
	private LinearLayout supplySupplyBox;
	//求购点击区域
	private LinearLayout supplyBuyBox;
	
	/**
	 * Intent extra read in onActivityResult: 1 selects the supply page, any other value the buy
	 * page.
	 */
	public static final String MY_SUPPLY_TYPE = "supplyType";
	/**
	 * Only these two result codes lead to a reload in onActivityResult; any other result code is
	 * ignored.
	 */
	public static final int PUBLISH_CODE = 1000;
	public static final int EDIT_CODE = 1001;
	
	@Override
	protected void initData() 
	{
		// Created with the support fragment manager before initViews attaches it to the pager.
		adapter = new MySupplyAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initViews() 
	{
		setContentView(R.layout.my_supply_activity);
		
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		
		backBtn = (ImageButton)findViewById(R.id.menu_left_btn);
		publishSupplyBtn = (Button)findViewById(R.id.publish_supply_btn);
		
		supplyAllText = (TextView)findViewById(R.id.my_supply_all_text);
		supplySupplyText = (TextView)findViewById(R.id.my_supply_supply_text);
		supplyBuyText = (TextView)findViewById(R.id.my_supply_buy_text);
		
		supplyAllImg = (ImageView)findViewById(R.id.my_supply_all_img);
		supplySupplyImg = (ImageView)findViewById(R.id.my_supply_supply_img);
		supplyBuyImg = (ImageView)findViewById(R.id.my_supply_buy_img);
		
		supplyAllBox = (LinearLayout)findViewById(R.id.my_supply_all_box);
		supplySupplyBox = (LinearLayout)findViewById(R.id.my_supply_supply_box);
		supplyBuyBox = (LinearLayout)findViewById(R.id.my_supply_buy_box);
		
		viewPager.setAdapter(adapter);
		// A limit of 3 exceeds the two neighbours any page has, so no page is torn down while
		// switching tabs.
		viewPager.setOffscreenPageLimit(3);
		// Marks the first tab directly, since setting the adapter does not fire onPageSelected for
		// the initial page.
		onSelected(0);
	}

	@Override
	protected void initWidgetActions() 
	{
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		publishSupplyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(MySupplyActivity.this, MySupplyPublishActivity.class);
				// Request code 0; onActivityResult checks only the result code, not this value.
				startActivityForResult(intent,0);
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) 
			{
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) 
			{
			}

			@Override
			public void onPageSelected(int position) 
			{
				onSelected(position);
			}
			
		});
		
		supplyAllBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				viewPager.setCurrentItem(0);
			}
		});
		
		supplySupplyBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				viewPager.setCurrentItem(1);
			}
		});
		
		supplyBuyBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				viewPager.setCurrentItem(2);
			}
		});
	}
	
	/**
	 * Exactly one tab's text and icon end up selected; positions 0 and 1 are matched, and any
	 * other value highlights the buy tab.
	 */
	private void onSelected(int position)
	{
		if (position == 0)
		{
			supplyAllText.setSelected(true);
			supplyAllImg.setSelected(true);
			
			supplySupplyText.setSelected(false);
			supplySupplyImg.setSelected(false);
			
			supplyBuyText.setSelected(false);
			supplyBuyImg.setSelected(false);
		}
		else if (position == 1)
		{
			supplyAllText.setSelected(false);
			supplyAllImg.setSelected(false);
			
			supplySupplyText.setSelected(true);
			supplySupplyImg.setSelected(true);
			
			supplyBuyText.setSelected(false);
			supplyBuyImg.setSelected(false);
		}
		else 
		{
			supplyAllText.setSelected(false);
			supplyAllImg.setSelected(false);
			
			supplySupplyText.setSelected(false);
			supplySupplyImg.setSelected(false);
			
			supplyBuyText.setSelected(true);
			supplyBuyImg.setSelected(true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.e("onActivityResult", "onActivityResult"+resultCode);
		// Example: result 1000 with supplyType 1 reloads pages 0 and 1, while result 1001 with
		// supplyType 2, or with no extra (-1), reloads pages 0 and 2; without data nothing is
		// reloaded.
		if (resultCode != 0) 
		{
			if (resultCode == PUBLISH_CODE || resultCode == EDIT_CODE) 
			{
				if (data != null) {
					int type = data.getIntExtra(MY_SUPPLY_TYPE, -1);
					if (type == 1) {
						adapter.resetView(0);
						adapter.resetView(1);
					}else {
						adapter.resetView(0);
						adapter.resetView(2);
					}
				}
			}
		}
	}
	
	
	/**
	 * 每个fragment中删除后，更新相关界面
	 * @param position
	 * @param type
	 */
	public void updateView(int position,int type)
	{
		// A change on page 0 reloads one type-specific page as in onActivityResult (type 1 gives
		// page 1, otherwise page 2); a change on page 1 or 2 reloads only page 0, and positions
		// outside 0 to 2 do nothing.
		if (position == 0) 
		{
			if (type == 1) 
			{
				adapter.resetView(1);
			}else {
				adapter.resetView(2);
			}
		}
		else if (position == 1)
		{
			adapter.resetView(0);
		}
		else if (position == 2) 
		{
			adapter.resetView(0);
		}
	}
}
