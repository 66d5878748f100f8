/*
 * A map overlay that uses one shared popup view, either for a listed place or for the user's
 * current position. setPopView must run before any other method, because they all use the views it
 * looks up. A tap on an item that has a matching entry in yellowList moves the popup there, shows
 * the arrow, and opens that place's detail screen on click. Any other tap moves the popup back to
 * the current position last given to setCurrPo.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;

import java.util.List;

final class MyOverLayer extends ItemizedOverlay<OverlayItem> {

	private Context mContext = null;

	private View mPopView;

	private TextView textView;

	private ImageView arrorImg;

	private RelativeLayout popBox;

	private GeoPoint currGeoPoint;

	private String addStr;

	private List<YellowPageModel> yellowList;

	public MyOverLayer(Drawable marker, Context context, MapView mapView) {
		super(marker, mapView);
		mContext = context;
	}

	public void setPopView(View view) {
		mPopView = view;

		textView = (TextView) mPopView.findViewById(ResourceUtil.getInstance(
				mContext).getViewId("poptext"));

		popBox = (RelativeLayout) mPopView.findViewById(ResourceUtil
				.getInstance(mContext).getViewId("pop_box"));

		arrorImg = (ImageView) mPopView.findViewById(ResourceUtil.getInstance(
				mContext).getViewId("arror_img"));
	}

	public void updatePopView(YellowPageModel yellowPageModel) {
		// The lat and lng values are turned into strings, trimmed and parsed, then scaled and
		// truncated to int. For example, " 31.5 " becomes 31500000. A non-numeric value makes
		// Double.valueOf throw NumberFormatException.
		textView.setText(yellowPageModel.getName());

		// coordinates are given in degrees; GeoPoint takes microdegrees
		GeoPoint point = new GeoPoint(
				(int) (Double.valueOf(yellowPageModel.getLat().toString()
						.trim()) * 1E6), (int) (Double.valueOf(yellowPageModel
						.getLng().toString().trim()) * 1E6));
		mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point,
				81));

		mPopView.setVisibility(View.VISIBLE);
		arrorImg.setVisibility(View.GONE);
	}

	/**
	 * Saves the position and address so later taps outside the list can show the popup there
	 * again.
	 */
	public void setCurrPo(GeoPoint currPo, String addStr) {
		this.currGeoPoint = currPo;
		this.addStr = addStr;

		updateCurrPo();
	}

	private void updateCurrPo() {
		mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				currGeoPoint, 81));

		mPopView.setVisibility(View.VISIBLE);
		arrorImg.setVisibility(View.GONE);

		// The address is added straight after the localized label with no separator.
		textView.setText(ResourceUtil.getInstance(mContext).getString(
				"personal_curr_position")
				+ addStr);

		// Replaces any detail-opening click from an earlier tap, so tapping the current-position
		// popup does nothing.
		popBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected boolean onTap(final int index) {

		// Item indexes are assumed to line up with yellowList. A null list or an index past its
		// end falls back to the current-position popup.
		if (yellowList != null && index < yellowList.size()) {
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					getItem(index).getPoint(),
					81));

			mPopView.setVisibility(View.VISIBLE);
			arrorImg.setVisibility(View.VISIBLE);

			textView.setText(yellowList.get(index).getName());

			popBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							YellowPageDetailActivity.class);
					// Only the place's id is sent to the detail screen, under the key enterModel.
					intent.putExtra("enterModel",
							yellowList.get(index).getId());
					mContext.startActivity(intent);
				}
			});
		} else {
			updateCurrPo();
		}

		// Always reports the tap as handled.
		return true;
	}

	public List<YellowPageModel> getYellowList() {
		return yellowList;
	}

	public void setYellowList(List<YellowPageModel> yellowList) {
		this.yellowList = yellowList;
	}
}
