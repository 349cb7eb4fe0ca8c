// Stand-in for the location SDK's request options: only the scan span (repeat period, ms) is used.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	int scanSpan;

	public void setScanSpan(int ms) { scanSpan = ms; }

	// Accepted and ignored: the stand-in has one way of locating.
	public void setLocationMode(LocationMode mode) {}
	public void setCoorType(String type) {}
	public void setIsNeedAddress(boolean need) {}
	public void setOpenGps(boolean open) {}
	public void setLocationNotify(boolean notify) {}
	public void setIsNeedLocationDescribe(boolean need) {}
	public void setIsNeedLocationPoiList(boolean need) {}
	public void setIgnoreKillProcess(boolean ignore) {}
	public void SetIgnoreCacheException(boolean ignore) {}
	public void setEnableSimulateGps(boolean enable) {}
}
