// Stand-in for the location SDK's client: reads the device's last known position and geocodes its city.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	// Delivers one fix; with a scan span of 1000 ms or more the next is scheduled first, else the client stops itself.
	private final Runnable tick = new Runnable() {
		public void run() {
			if (!started) return;
			if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
			else started = false;
			BDLocation fix = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

	public void setLocOption(LocationClientOption option) { this.option = option; }

	public void start() {
		if (started) return;
		started = true;
		handler.post(tick);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	/**
	 * Unlike the SDK, which determines a fresh position itself, this stub only reports the
	 * providers' last known location, GPS before network. With neither, it sends
	 * TypeCriteriaException with only the time set.
	 */
	private BDLocation locate() {
		BDLocation fix = new BDLocation();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location pos = lastKnown(lm, LocationManager.GPS_PROVIDER);
		fix.locType = BDLocation.TypeGpsLocation;
		if (pos == null) {
			pos = lastKnown(lm, LocationManager.NETWORK_PROVIDER);
			fix.locType = BDLocation.TypeNetWorkLocation;
		}
		long when = pos != null && pos.getTime() > 0 ? pos.getTime() : System.currentTimeMillis();
		fix.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(when));
		if (pos == null) {
			fix.locType = BDLocation.TypeCriteriaException;
			return fix;
		}
		fix.latitude = pos.getLatitude();
		fix.longitude = pos.getLongitude();
		fix.altitude = pos.getAltitude();
		fix.radius = pos.getAccuracy();
		fix.direction = pos.getBearing();
		fix.speed = pos.getSpeed();
		try {
			List<Address> found = geocoder.getFromLocation(fix.latitude, fix.longitude, 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				fix.city = a.getLocality();
				fix.district = a.getSubLocality();
				fix.street = a.getThoroughfare();
				fix.country = a.getCountryName();
				fix.countryCode = a.getCountryCode();
				if (a.getMaxAddressLineIndex() >= 0) fix.addrStr = a.getAddressLine(0);
			}
		} catch (IOException e) {
			// No city: the fix keeps only its coordinates.
		}
		return fix;
	}

	private static Location lastKnown(LocationManager lm, String provider) {
		try {
			return lm == null ? null : lm.getLastKnownLocation(provider);
		} catch (SecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
