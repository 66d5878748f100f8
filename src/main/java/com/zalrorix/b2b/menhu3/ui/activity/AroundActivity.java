/*
 * Shows nearby yellow-page entries either as a list fragment or as markers on the map inherited
 * from BaseAroundActivity, filtered by a distance and a category chosen from dialogs. initData
 * builds parallel name and id arrays, initViews makes the first entry of each the current filter,
 * and initWidgetActions starts location. A successful fix stores the coordinates and asks the
 * fragment to reload, and each finished load clears the map and redraws its markers plus the
 * current position. The distance and category buttons do nothing until a fix arrives, and a failed
 * fix disables them.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.b2b.menhu3.service.model.CategoryModel;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;
import com.zalrorix.b2b.menhu3.service.util.LocationUtil;
import com.zalrorix.b2b.menhu3.ui.fragment.YellowPageAroundFragment;

import java.util.ArrayList;
import java.util.List;

public class AroundActivity extends BaseAroundActivity {

	private List<CategoryModel> categoryList;
	
	private YellowPageAroundFragment fragment;
	
	/**
	 * Parallel to categoryStr: index i holds the id of the category named categoryStr[i], both
	 * read from categoryList in the same order.
	 */
	private String[] categoryIds;
	private String[] categoryStr;
	/**
	 * Parallel to distStr and read from the around_dist_int array; the chosen entry becomes
	 * currDistId, so both resource arrays need the same length and order.
	 */
	private String[] distInt;
	private String[] distStr;
	private String currCategoryId;
	private String currDistId;
	private LocationUtil locationUtil;
	/**
	 * Hold 0.0 until locationSucc sets them.
	 */
	private double currLat;
	private double currLon;
	private String currAddStr;
	private Dialog dialog;

	/**
	 * True while the map is showing and the list fragment is hidden; flipped only by updateList.
	 */
	private boolean isMap = false;
	private ImageButton backButton;
	private AlertDialog.Builder builder;
	private RelativeLayout rightBox;
	private RelativeLayout leftBox;
	private TextView rightText;
	private TextView middleText;
	private TextView leftText;

	private RelativeLayout middleBox;
	private ImageView leftImg;
	private ImageView middleImg;
	private ImageView rightImg;

	/**
	 * Gates the distance and category dialogs; set only by a successful location fix.
	 */
	private boolean isLocSucc = false;
	@Override
	protected void initData() {
		super.initData();
		locationUtil = new LocationUtil(getApplicationContext());
		// The category list arrives through the application's shared model; a null becomes an
		// empty list, so the arrays below end up empty instead of failing.
		categoryList = (List<CategoryModel>) application.getModel();
		if(categoryList == null){
			categoryList = new ArrayList<CategoryModel>();
		}
		int size = categoryList.size();
		categoryStr = new String[size];
		categoryIds = new String[size];
		for(int i = 0;i<size;i++){
			categoryStr[i] = categoryList.get(i).getCategoryName();
			// Ids are turned into strings by concatenation because currCategoryId and the fragment
			// filter take a String.
			categoryIds[i] = "" + categoryList.get(i).getCategoryId();
		}
		distStr = getResources().getStringArray(resourceUtil.getArrayId("around_dist_str"));
		distInt = getResources().getStringArray(resourceUtil.getArrayId("around_dist_int"));
	}


	@Override
	protected void initViews() {
		// The layout must be set before super.initViews, which looks up the map view by id inside
		// it.
		setContentView(resourceUtil.getLayoutId("around_activity"));
		super.initViews();
		backButton = (ImageButton) findViewById(resourceUtil.getViewId("menu_left_btn"));
		leftBox = (RelativeLayout) findViewById(resourceUtil.getViewId("around_left_box"));
		rightBox = (RelativeLayout) findViewById(resourceUtil.getViewId("around_right_box"));
		middleBox = (RelativeLayout) findViewById(resourceUtil.getViewId("around_middle_box"));
		
		leftText = (TextView) findViewById(resourceUtil.getViewId("around_left_text"));
		middleText = (TextView) findViewById(resourceUtil.getViewId("around_middle_text"));
		rightText = (TextView) findViewById(resourceUtil.getViewId("around_right_text"));
		leftImg = (ImageView) findViewById(resourceUtil.getViewId("around_left_img"));
		middleImg = (ImageView) findViewById(resourceUtil.getViewId("around_middle_img"));
		rightImg = (ImageView) findViewById(resourceUtil.getViewId("around_right_img"));
		// Index 0 of the distance arrays is the default filter, so an empty around_dist_str array
		// throws here.
		leftText.setText(distStr[0]);
		currDistId = distInt[0];
		// With no categories the filter id is an empty string and the category label keeps its
		// layout text.
		if(categoryStr.length>0){
		currCategoryId = categoryIds[0];
		middleText.setText(categoryStr[0]);
		}else{
			currCategoryId = "";
		}
		
		rightText.setText(resourceUtil.getString("around_map"));
		builder = new AlertDialog.Builder(this);
		builder.setTitle(resourceUtil.getString("search_default"));

		builder.setNegativeButton(resourceUtil.getString("search_cancel"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create();
		fragment = (YellowPageAroundFragment) getSupportFragmentManager()
				.findFragmentById(resourceUtil.getViewId("list_fragment"));
		// Each finished fragment load replaces all map markers with the new results plus the last
		// known position.
		fragment.setLoadFinishListener(new YellowPageAroundFragment.LoadFinishListener() {

			@Override
			public void loadFinish(List<YellowPageModel> list) {
				clearAll();
				initItem(list, currLat, currLon, currAddStr);
			}
		});
		
		
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		backButton.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
			
			@Override
			public void locationSucc(double lon, double lat, String addStr) {
				LogUtil.i("", "location succ " + lon +"," +lat);
				isLocSucc = true;
				currLat = lat;
				currLon = lon;
				currAddStr = addStr;
				ToastUtil.warnMessageByStr(getApplicationContext(), resourceUtil.getString("loc_succ"));
				// The callback can arrive after the user has left, and the reload is skipped then;
				// updateData takes longitude before latitude.
				if(!isFinishing()){
					fragment.updateData(currLon, currLat, currDistId, currCategoryId);
				}
			}
			
			@Override
			public void locationFail() {
				ToastUtil.warnMessageByStr(getApplicationContext(), resourceUtil.getString("loc_fail"));
				// Without a position the filters cannot be used, so every filter box and its label
				// is disabled.
				rightBox.setEnabled(false);
				rightText.setEnabled(false);
				leftBox.setEnabled(false);
				leftText.setEnabled(false);
				middleBox.setEnabled(false);
				middleText.setEnabled(false);
			}
		});
		// The listener is set before startLocation so it is in place for the first result.
		locationUtil.startLocation();
		ToastUtil.warnMessageByStr(getApplicationContext(), resourceUtil.getString("loc_ing"));
		rightBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current state, and updateList flips it, so repeated taps alternate
				// between map and list.
				updateList(isMap);
			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label forwards its click to the box so both share one handler.
				rightBox.performClick();
			}
		});
		
		leftBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLocSucc){
					showDistStr();
					// Marks the filter as active while its dialog is open; the dialog's cancel
					// listener clears the mark.
					leftBox.setSelected(true);
					leftImg.setSelected(true);
					leftText.setSelected(true);
				}
			}
		});

		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leftBox.performClick();
			}
		});
		
		middleBox.setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLocSucc){
					showCategoryStr();
					middleBox.setSelected(true);
					middleImg.setSelected(true);
					middleText.setSelected(true);
				}
			}
		});
		middleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				middleBox.performClick();
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location is stopped after super.onDestroy, which has already destroyed the map view.
		locationUtil.stopLocation();
	}
	
	private void showDistStr(){
		// The one shared builder is reused: setItems replaces whatever list the other dialog set,
		// while the title and cancel button from initViews carry over.
		builder.setItems(distStr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes both arrays: picking the second entry sets currDistId to
				// distInt[1] and shows distStr[1].
				currDistId = distInt[which];
				leftText.setText(distStr[which]);
				// Cancelling rather than dismissing fires the cancel listener set below, so the
				// selected mark is cleared after a pick as well as after the cancel button.
				dialog.cancel();
				fragment.updateData(currLon, currLat, currDistId, currCategoryId);
			}

		});
		dialog = builder.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				leftBox.setSelected(false);
				leftImg.setSelected(false);
				leftText.setSelected(false);
			}
		});
	}
	
	private void showCategoryStr(){
		// With no categories no dialog is shown.
		if(categoryStr.length>0){
			builder.setItems(categoryStr, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					currCategoryId = categoryIds[which];
					middleText.setText(categoryStr[which]);
					dialog.cancel();
					fragment.updateData(currLon, currLat, currDistId, currCategoryId);
				}
			});
			dialog = builder.show();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					middleBox.setSelected(false);
					middleImg.setSelected(false);
					middleText.setSelected(false);
				}
			});
		}
	}
	
	private void updateList(boolean isMap){
		// The parameter is the old state: false means the list is showing, so the map is shown,
		// the fragment hidden and the label switched to offer the list again.
		if (!isMap) {
			this.isMap = true;
			rightText.setText(resourceUtil.getString("around_list"));
			mMapView.setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction().hide(fragment).commit();
		} else {
			this.isMap = false;
			rightText.setText(resourceUtil.getString("around_map"));
			mMapView.setVisibility(View.GONE);
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		}
	}
	
}
