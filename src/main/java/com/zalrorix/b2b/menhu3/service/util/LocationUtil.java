/*
 * Finds the device's location once and reports it with a street address. startLocation picks the
 * best enabled coarse provider, requests updates on the main looper and arms a timeout; the first
 * fix stops updates and the timeout, then a worker thread geocodes it and posts the result back to
 * the main thread. The shared locating flag drops late results: once stopLocation or a failure
 * clears it, pending success or failure callbacks do nothing.
 */
package com.zalrorix.b2b.menhu3.service.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位工具：通过系统LocationManager取得当前经纬度，再用Geocoder取得地址
 */
public class LocationUtil {

	/* 定位超时时间 */
	private static final long LOCATION_TIME_OUT = 30 * 1000;

	private Context context;

	private LocationManager locationManager;

	private MyLocationListener myLocationListener;

	/* 回调都在主线程中执行 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/* 是否正在定位 */
	private boolean locating = false;

	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Updates arriving after locating was cleared are ignored; otherwise the first fix
			// removes this listener and the pending timeout, so one fix leads to one address
			// lookup.
			if (!locating) {
				return;
			}
			locationManager.removeUpdates(this);
			handler.removeCallbacks(failRunnable);
			getAddress(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (locating) {
				locationFail();
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			// 不处理
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// 不处理
		}
	};

	/* 定位失败或超时 */
	private Runnable failRunnable = new Runnable() {

		@Override
		public void run() {
			if (locating) {
				locationFail();
			}
		}
	};

	public LocationUtil(Context context) {
		this.context = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setMyLocationListener(MyLocationListener myLocationListener) {
		this.myLocationListener = myLocationListener;
	}

	/**
	 * 开始定位，结果通过MyLocationListener返回
	 */
	public void startLocation() {
		locating = true;
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// Passing true limits the choice to enabled providers; null means none is, and the failure
		// is posted rather than called directly, so the listener hears it on a later main-thread
		// turn.
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider == null) {
			handler.post(failRunnable);
			return;
		}
		try {
			locationManager.requestLocationUpdates(provider, 0, 0,
					locationListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			e.printStackTrace();
			handler.post(failRunnable);
			return;
		}
		// The timeout is armed only after updates are requested: 30 * 1000 = 30000 ms later,
		// failRunnable fails the search unless a fix has removed it.
		handler.postDelayed(failRunnable, LOCATION_TIME_OUT);
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		locating = false;
		locationManager.removeUpdates(locationListener);
		// A null token removes every pending runnable on this handler, including a geocoding
		// result already posted, so nothing is reported after stopping.
		handler.removeCallbacksAndMessages(null);
	}

	private void locationFail() {
		locating = false;
		locationManager.removeUpdates(locationListener);
		handler.removeCallbacks(failRunnable);
		if (myLocationListener != null) {
			myLocationListener.locationFail();
		}
	}

	/**
	 * 在后台线程中取得地址，再回到主线程返回结果
	 */
	private void getAddress(final Location location) {
		new Thread() {

			@Override
			public void run() {
				// Geocoding can block on the network, so it runs on this worker thread; only the
				// posted runnable reads locating and calls the listener, on the main thread.
				final String addStr = findAddress(location.getLatitude(),
						location.getLongitude());
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (!locating) {
							return;
						}
						locating = false;
						if (myLocationListener != null) {
							// Longitude goes first, matching the (lon, lat, addStr) order of
							// locationSucc.
							myLocationListener.locationSucc(
									location.getLongitude(),
									location.getLatitude(), addStr);
						}
					}
				});
			}
		}.start();
	}

	private String findAddress(double lat, double lon) {
		StringBuilder addStr = new StringBuilder();
		if (!Geocoder.isPresent()) {
			return addStr.toString();
		}
		try {
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			List<Address> list = geocoder.getFromLocation(lat, lon, 1);
			if (list != null && list.size() > 0) {
				Address address = list.get(0);
				// Address lines at index 0 through getMaxAddressLineIndex inclusive are joined
				// with no separator; a max index of 1 gives the first line followed directly by
				// the second, and -1 appends nothing, returning an empty string.
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					addStr.append(address.getAddressLine(i));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addStr.toString();
	}

	/**
	 * 定位结果监听
	 */
	public interface MyLocationListener {

		/**
		 * 定位成功
		 * 
		 * @param lon
		 *            经度
		 * @param lat
		 *            纬度
		 * @param addStr
		 *            地址
		 */
		void locationSucc(double lon, double lat, String addStr);

		/**
		 * 定位失败
		 */
		void locationFail();
	}
}
