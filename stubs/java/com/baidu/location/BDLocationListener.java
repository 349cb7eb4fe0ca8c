// Stand-in for the location SDK's listener interface: receives each fix from LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
