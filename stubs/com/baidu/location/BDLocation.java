// Stand-in of the Baidu location SDK's BDLocation for this app, not the real library.
package com.baidu.location;

/**
 * 一次定位的结果：经纬度，城市、区县和城市代码（没有查到时为 null）
 */
public class BDLocation {

	double latitude;
	double longitude;
	String city;
	String district;
	String cityCode;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCityCode() {
		return cityCode;
	}
}
