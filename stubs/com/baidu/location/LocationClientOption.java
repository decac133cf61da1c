// Stand-in of the Baidu location SDK's LocationClientOption for this app, not the real library.
package com.baidu.location;

/**
 * 定位参数
 */
public class LocationClientOption {

	/** 是否使用 GPS 定位 */
	boolean openGps;
	/** 坐标类型（本替身按 Android 给出的坐标返回，不做换算） */
	String coorType;
	/** 定位请求间隔（毫秒；本替身每次 start 只定位一次） */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
