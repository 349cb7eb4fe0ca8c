// Stand-in for the location SDK's fix: a plain value filled in by LocationClient.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
	/**
	 * These type codes run 1 to 6 in this stub, unlike the SDK, where GPS is 61 and network 161.
	 */
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 3;
	public static final int TypeServerError = 4;
	public static final int TypeNetWorkException = 5;
	public static final int TypeCriteriaException = 6;

	int locType = TypeCriteriaException, satelliteNumber, operators;
	double latitude, longitude, altitude;
	float radius, direction, speed;
	String time, countryCode, country, cityCode, city, district, street, addrStr, locationDescribe;
	final List<Poi> poiList = new ArrayList<Poi>();

	public int getLocType() { return locType; }
	public String getTime() { return time; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public double getAltitude() { return altitude; }
	public float getRadius() { return radius; }
	public float getDirection() { return direction; }
	public float getSpeed() { return speed; }
	public int getSatelliteNumber() { return satelliteNumber; }
	public int getOperators() { return operators; }
	public String getCountryCode() { return countryCode; }
	public String getCountry() { return country; }
	public String getCityCode() { return cityCode; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getAddrStr() { return addrStr; }
	public String getLocationDescribe() { return locationDescribe; }
	public List<Poi> getPoiList() { return poiList; }
}
