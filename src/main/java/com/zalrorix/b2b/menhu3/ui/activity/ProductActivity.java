/*
 * Shows product categories as an expandable list, with a banner ad above it. initData takes the
 * cached product list and wraps it in the adapter, which initViews then binds, so initData has to
 * run first. Expanding a non-leaf group collapses all other groups. Clicking a leaf group, or any
 * child, opens ContentActivity with a type code, the category id and the category name. A non-leaf
 * child also passes its own children to the next screen through application.setModel.
 * initWidgetActions also starts a background thread that fetches messages from the network.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.zalrorix.b2b.menhu3.service.helper.CacheServiceHelper;
import com.zalrorix.b2b.menhu3.service.helper.MessageServiceHelper;
import com.zalrorix.b2b.menhu3.service.model.ProductModel;
import com.zalrorix.b2b.menhu3.service.net.MessageListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.adapter.ProductAdapter;
import com.zalrorix.b2b.menhu3.ui.view.ADView;
import com.zalrorix.portals_package3507.R;

import java.util.List;

/**
 * Description: 产品分类界面
 */
public class ProductActivity extends BaseMenhuUpDownActivity {

	private ImageButton homeBtn;
	private ExpandableListView listView;
	private ProductAdapter adapter;
	/**
	 * The same list is given to the adapter, and the group click listener indexes it directly by
	 * group position, so list entries and adapter groups have to stay in the same order.
	 */
	private List<ProductModel> list;
	/**
	 * Stays null until adViewInit runs, and initViews calls updateView on it right afterwards.
	 */
	private ADView adLayout = null;

	@Override
	protected void initData() {
		// The categories come from the cache at startup; this screen makes no request of its own
		// for them.
		list = CacheServiceHelper.getInstance(getApplicationContext()).getProductList();
		adapter = new ProductAdapter(getApplicationContext(), list);
	}

	@Override
	protected void initViews() {
		setContentView(resourceUtil.getLayoutId("product_category_activity"));
		// Must come after setContentView, because findViewById needs the inflated layout, and
		// before adLayout.updateView below, which would otherwise be called on null.
		adViewInit();
		homeBtn = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));	
		listView = (ExpandableListView) findViewById(resourceUtil.getViewId("ex_list"));
		// A null indicator removes the default expand arrow drawn beside each group.
		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);
		//方法： updateView(广告位标识）,广告位标识来源于广告申请时
		adLayout.updateView(6);
	}

	@Override
	protected void initWidgetActions() {
		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){

			@Override
			public void onGroupExpand(int groupPosition) {
				// Only a non-leaf group closes the others. For example, with 3 groups, expanding
				// group 1 collapses groups 0 and 2, so at most one such group stays open.
				if (!adapter.getGroup(groupPosition).isLeaf()) {
					for (int i=0; i < adapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							listView.collapseGroup(i);
						}
					}
				}
			}

		});

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// A leaf group has no children to show, so clicking it opens its content at once
				// with type 10.
				ProductModel model = list.get(groupPosition);
				if (model.isLeaf()) {
					Intent intent = new Intent(ProductActivity.this, ContentActivity.class);
					intent.putExtra("fromType", 10);
					intent.putExtra("fromId", model.getCategoryId());
					intent.putExtra("fromTitle", model.getCategoryName());
					startActivity(intent);
				}
				// Returning false lets the list still run its default expand and collapse for the
				// clicked group.
				return false;
			}

		});
		
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Non-leaf children are opened with type 9 and leaf children with type 10, the
				// same code that leaf groups use.
				ProductModel child = adapter.getChild(groupPosition, childPosition);
				if (!child.isLeaf()) {
					Intent intent = new Intent(ProductActivity.this, ContentActivity.class);
					intent.putExtra("fromType", 9);
					intent.putExtra("fromId", child.getCategoryId());
					intent.putExtra("fromTitle", child.getCategoryName());
					// The model has to be stored before startActivity so the next screen can read
					// the sub-categories from the application.
					application.setModel(child.getChildren());
					startActivity(intent);
				} else {
					Intent intent = new Intent(ProductActivity.this, ContentActivity.class);
					intent.putExtra("fromType", 10);
					intent.putExtra("fromId", child.getCategoryId());
					intent.putExtra("fromTitle", child.getCategoryName());
					startActivity(intent);
				}
				return false;
			}

		});
		
		// The network fetch runs on its own thread so it stays off the UI thread; its result is
		// not used by this screen.
		new Thread() {
			@Override
			public void run() {				
				MessageServiceHelper.getMessageByNet(getApplicationContext(), new MessageListXmlHelper(
						getApplicationContext()));
			}
		}.start();		
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(resourceUtil.getAnimId("push_left_in"), resourceUtil.getAnimId("push_left_out"));
	}
	
	private void adViewInit()
	{
		adLayout = (ADView) findViewById(R.id.bannerlayout);
		
	}
}
