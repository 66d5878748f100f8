/*
 * Shows a swipeable pager of product details, one page per product, built from a list handed over
 * through the application's shared model slot. Intent extras give the start page, whether entries
 * are clickable, and which list screen opened it. That source decides which fragment class gets a
 * static update listener, so that products loaded later replace the adapter's list. Reaching the
 * last page calls the static LoadModeListener set through setLoadModeListener. initViews uses the
 * adapter built in initData, so initData must run first.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.ProductInfoModel;
import com.zalrorix.b2b.menhu3.ui.adapter.ProductDetailAdapter;
import com.zalrorix.b2b.menhu3.ui.fragment.ProductInfoFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.ProductSearchFragment;
import com.zalrorix.b2b.menhu3.ui.fragment.YellowProductListFragment;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.portals_package3507.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 产品详情
 */
public class ProductDetailActivity extends BaseMenhuLeftRightActivity {

	/**
	 * Intent extra key for the page shown first; it is 0 when absent.
	 */
	public final static String DEFAULT_INDEX = "defaultIndex";
	
	/**
	 * Intent extra key passed to the adapter; it is true when absent.
	 */
	public final static String ENTER_CLICKABLE = "enter_clickable";
	
	/**
	 * whether from special ProductList or ProductList via EnterList or CategoryList 
	 * */
	public final static String FROM_TYPE = "fromType";
	private ViewPager viewPager;
	/**
	 * Starts as the intent's start page, then follows the selected page; the order button reads
	 * the product at this position.
	 */
	private int defaultIndex;
	private ImageButton backBtn;
	private Button orderBtn;
	private ProductDetailAdapter adapter;
	private List<ProductInfoModel> productInfoList;
	private boolean enterClickable;
	private ProductDetailType type;
	
	/**
	 * Asked for more products once the pager reaches the last loaded page.
	 */
	public interface LoadModeListener
	{
		public void loadMore();
	}
	
	
	public enum ProductDetailType
	{
		FROM_ENTER_LIST,RROM_PRODUCT_LIST,FROM_SEARCH_LIST
	}
	
	
	@Override
	protected void initBaseData(Bundle savedInstanceState) {
		super.initBaseData(savedInstanceState);
		// 重建时把保存的产品列表放回 application，由 initData 取出
		if (savedInstanceState != null) {
			// Puts the saved list back into the application model slot, where initData reads it as
			// if it had been freshly handed over.
			application.setModel(savedInstanceState.getSerializable("model"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("model", (ArrayList<ProductInfoModel>) productInfoList);
	}

	@Override
	protected void initData() {
		defaultIndex = getIntent().getIntExtra(DEFAULT_INDEX, 0);
		enterClickable = getIntent().getBooleanExtra(ENTER_CLICKABLE, true);
		type = (ProductDetailType) getIntent().getSerializableExtra(FROM_TYPE);
		// A missing or unknown extra matches none of the branches, so no update listener is
		// registered.
		if(type==ProductDetailType.RROM_PRODUCT_LIST)
		{
			ProductInfoFragment.setUpdateDataListener(new ProductInfoFragment.UpdateDataListener()
			{
	
				@Override
				public void updateData(List<ProductInfoModel> productList) {
					LogUtil.i("", "ProductInfoFragment load more4");
					// The listener replaces the adapter's list with the one the fragment delivers
					// and redraws the pages.
					adapter.setProductInfoList(productList);
					adapter.notifyDataSetChanged();
				}
				
			});
		}
		else if(type==ProductDetailType.FROM_ENTER_LIST)
		{
			YellowProductListFragment.setUpdateDataListener(new YellowProductListFragment.UpdateDataListener()
			{
	
				@Override
				public void updateData(List<ProductInfoModel> productList) {
					LogUtil.i("", "YellowProductListFragment load more4");
					adapter.setProductInfoList(productList);
					adapter.notifyDataSetChanged();
				}
				
			});
		}
		else if(type==ProductDetailType.FROM_SEARCH_LIST)
		{
			ProductSearchFragment.setUpdateDataListener(new ProductSearchFragment.UpdateDataListener()
			{
	
				@Override
				public void updateData(List<ProductInfoModel> productList) {
					LogUtil.i("", "ProductSearchFragment load more4");
					adapter.setProductInfoList(productList);
					adapter.notifyDataSetChanged();
				}
				
			});
		}
		
		// Reads the handed-over list and then clears the slot, so each hand-off is used once. With
		// no list, the pager starts empty.
		productInfoList = (List<ProductInfoModel>) application.getModel();
		if (productInfoList == null) {
			productInfoList = new ArrayList<ProductInfoModel>();
		}
		application.setModel(null);
		adapter = new ProductDetailAdapter(getSupportFragmentManager(), productInfoList,enterClickable);
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("product_detail_activity"));
		viewPager = (ViewPager) findViewById(resourceUtil.getViewId("view_pager"));
		backBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
		orderBtn = (Button) findViewById(resourceUtil.getViewId("menu_right_btn"));
		//判断是否需要在产品详情显示订购按钮
		if(getString(R.string.is_show_reserve).equals("true")) {
			orderBtn.setVisibility(View.VISIBLE);
		} else {
			orderBtn.setVisibility(View.GONE);
		}
		// The adapter must be set before setCurrentItem, or the start page would have nothing to
		// select.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(defaultIndex);
		// Covers the case where the start page is already the last one, which no page-change event
		// would report.
		checkLoadMore();
	}
	
	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		orderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user gets the order screen for the product on the current page.
				// Anyone else gets a warning and the login screen.
				if (LoginUtil.isLogin(getApplicationContext())) {
					// 订单
					Intent intent = new Intent(ProductDetailActivity.this, ProductOrderActivity.class);
					Log.e("", productInfoList.get(defaultIndex).getId()+"sdfsf");
					intent.putExtra(ProductOrderActivity.PRODUCT_ID, productInfoList.get(defaultIndex).getId());
					startActivity(intent);
				} else {
					ToastUtil.warnMessageById(getApplicationContext(), "no_login_warn");
					LoginUtil.startLoginActivity(ProductDetailActivity.this);
				}

			}

		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// Keeps defaultIndex in step with the visible page, for the order button and the
				// load-more check.
				defaultIndex = index;
				checkLoadMore();
			}
			
		});
		
		
	}
	
	
	private void checkLoadMore()
	{
		LogUtil.i("", "load More1");
		if(loadModeListener!=null)
		{
			LogUtil.i("", "load More2");
			// Fires on the last page. With 10 products at index 9, 9+1>=10 calls loadMore. An
			// empty list also triggers it, since 0+1>=0.
			if(defaultIndex+1>=productInfoList.size())
			{
				loadModeListener.loadMore();
			}
		}
		
	}

	
	/**
	 * Static and shared across instances, so it is registered before this activity starts and
	 * cleared in onDestroy.
	 */
	private static LoadModeListener loadModeListener;

	public static LoadModeListener getLoadModeListener() {
		return loadModeListener;
	}

	public static void setLoadModeListener(LoadModeListener loadModeListener1) {
		loadModeListener = loadModeListener1;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears every static listener so none keeps a reference to this destroyed activity or its
		// adapter.
		loadModeListener=null;
		ProductInfoFragment.setUpdateDataListener(null);
		YellowProductListFragment.setUpdateDataListener(null);
		ProductSearchFragment.setUpdateDataListener(null);
	}

}
