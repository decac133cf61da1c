// Stand-in of the Baidu location SDK's LocationClient for this app, not the real library:
// it reads Android's last known location and its Geocoder address.
package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

/**
 * 定位客户端：start() 取最近一次已知位置，反查地址，交给注册的监听
 */
public class LocationClient {

	private Context context;
	private LocationClientOption option = new LocationClientOption();
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * 定位一次；没有任何已知位置时不回调
	 */
	public void start() {
		Location last = lastKnownLocation();
		if (last == null)
			return;
		BDLocation location = new BDLocation();
		location.latitude = last.getLatitude();
		location.longitude = last.getLongitude();
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(
					last.getLatitude(), last.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				location.city = address.getLocality();
				location.district = address.getSubLocality() != null ? address
						.getSubLocality() : address.getSubAdminArea();
				location.cityCode = address.getPostalCode();
			}
		} catch (IOException e) {
			// 反查地址失败，只给经纬度
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	/**
	 * 停止定位；本替身只在 start() 时定位一次，没有在进行的定位
	 */
	public void stop() {
	}

	/**
	 * 各定位来源中最新的已知位置
	 */
	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = option.openGps ? new String[] {
				LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
				LocationManager.PASSIVE_PROVIDER } : new String[] {
				LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
		Location best = null;
		for (String provider : providers) {
			Location location;
			try {
				location = manager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				location = null;
			} catch (IllegalArgumentException e) {
				// 没有这个定位来源
				location = null;
			}
			if (location != null && (best == null || location.getTime() > best.getTime()))
				best = location;
		}
		return best;
	}
}
