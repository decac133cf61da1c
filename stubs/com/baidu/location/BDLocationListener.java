// Stand-in of the Baidu location SDK's BDLocationListener for this app, not the real library.
package com.baidu.location;

/**
 * 定位结果监听
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
