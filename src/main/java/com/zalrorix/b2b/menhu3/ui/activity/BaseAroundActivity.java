/*
 * Sets up a map view with one marker overlay and a hidden popup, forwards activity lifecycle calls
 * to the map, and turns yellow-page models into markers. Subclasses must set the content view
 * before calling initViews, since the map is found by id. clearAll empties the overlay. The list
 * form of initItem adds one marker per entry plus the current position and centers on that
 * position, while the single form adds one marker and shows its popup.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.b2b.menhu3.service.model.YellowPageModel;
import com.zalrorix.b2b.menhu3.service.util.BaiduMapUtil;

import java.util.List;

public class BaseAroundActivity extends BaseMenhuLeftRightActivity {

	
	protected MapView mMapView = null;
	protected MapController mMapController = null;
	protected MKMapViewListener mMapListener = null;
	protected MyOverLayer ov = null;
	protected View mPopView = null;
	protected Drawable marker;
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initViews() {
		mMapView = (MapView) findViewById(resourceUtil.getViewId("baidu_mapview"));
		mMapController = mMapView.getController();
		mMapView.setLongClickable(true);
		// Starting zoom level; the same controller is also kept in mMapController.
		mMapView.getController().setZoom(12);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		marker = getResources().getDrawable(resourceUtil.getDrawableId("targetposition"));
		mMapView.getOverlays().clear(); // clear old overlay
		ov = new MyOverLayer(marker, this, mMapView);
		mMapView.getOverlays().add(ov);
		mMapListener = new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
			}

			@Override
			public void onGetCurrentMap(Bitmap b) {
			}

			@Override
			public void onMapAnimationFinish() {
			}
		};
		// The listener is registered with the map manager from the BaiduMapUtil singleton; each of
		// its callbacks is empty.
		mMapView.regMapViewListener(BaiduMapUtil.getInstance(
				getApplicationContext()).getMapManger(), mMapListener);

		mPopView = super.getLayoutInflater().inflate(
        		resourceUtil.getLayoutId("baidu_map_popview"),null);
        ov.setPopView(mPopView);
        
        // gravity 51 = top | left
        mMapView.addView(mPopView,
                new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                        MapView.LayoutParams.WRAP_CONTENT, null,
                        51));
        mPopView.setVisibility(View.GONE);
	}

	@Override
	protected void initWidgetActions() {
		
	}

	@Override
	protected void onPause() {
		// The map is paused before the activity's own onPause, and onResume below likewise resumes
		// it before the activity's own handling.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed first, so subclass code running after super.onDestroy must not
		// touch mMapView.
		mMapView.destroy();
		super.onDestroy();
	}

	protected void clearAll(){
		// Removes every marker and redraws; the popup's visibility is left as it is.
		ov.removeAll();
		mMapView.refresh();
	}
	protected void initItem(List<YellowPageModel> yellowList,double currLat,double currLon,String addStr) {
			
		// Markers are added in list order, so marker i comes from yellowList.get(i), and the
		// current position is added last, at index size.
		ov.setYellowList(yellowList);
		
		mPopView.setVisibility(View.GONE);
		
		int size =yellowList.size();
		for(int i = 0;i < size; i ++) {
			YellowPageModel model = yellowList.get(i);
			//用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
			GeoPoint pt = new GeoPoint((int)(Double.valueOf(model.getLat().toString().trim())*1E6),  
					(int)(Double.valueOf(model.getLng().toString().trim())*1E6));
			//构造OverlayItem的三个参数依次为：item的位置，标题文本，文字片段
			OverlayItem item = new OverlayItem(pt, "item"+i, "item"+i);
			item.setMarker(marker);
			//在overlay中添加item
			ov.addItem(item);
		}
		// The caller's own position, drawn with the maptips icon instead of the result marker.
		GeoPoint pt = new GeoPoint((int)(Double.valueOf(""+currLat)*1E6), (int)(Double.valueOf(""+currLon)*1E6));
		//构造OverlayItem的三个参数依次为：item的位置，标题文本，文字片段
		OverlayItem item = new OverlayItem(pt, "item"+0, "item"+0);
		Drawable markerCurr = getResources().getDrawable(resourceUtil.getDrawableId("maptips"));
		item.setMarker(markerCurr);
		//在overlay中添加item
		ov.addItem(item);
		ov.setCurrPo(pt,addStr);
		// Centers on the current position rather than on any result.
		mMapController.setCenter(pt);
		mMapView.refresh();
	}
	protected void initItem(YellowPageModel model) {
		
		// Existing markers are not cleared: this adds one, centers on it and opens the popup
		// filled from the model.
		GeoPoint pt = new GeoPoint((int)(Double.valueOf(model.getLat().toString().trim())*1E6),  
				(int)(Double.valueOf(model.getLng().toString().trim())*1E6));
		//构造OverlayItem的三个参数依次为：item的位置，标题文本，文字片段
		OverlayItem item = new OverlayItem(pt, "item", "item");
		Drawable marker = getResources().getDrawable(resourceUtil.getDrawableId("maptips"));
		item.setMarker(marker);
		//在overlay中添加item
		ov.addItem(item);
		mMapController.setCenter(pt);
		mMapView.refresh();
		ov.updatePopView(model);
		mPopView.setVisibility(View.VISIBLE);
	}
}
