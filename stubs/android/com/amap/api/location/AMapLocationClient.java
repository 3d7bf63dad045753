/*
 * Stand-in for the AMap location SDK (a device service that can't locate here). startLocation
 * reports, on the main thread, the position that the system properties amap.longitude,
 * amap.latitude, amap.province, amap.city, amap.district and amap.address give; with no
 * amap.longitude set it reports error 12 (no location).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	public static final int ERROR_NO_LOCATION = 12;
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignored here: one fix per startLocation; AMap keeps reporting unless set to once.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started && listener != null)
					listener.onLocationChanged(current());
			}
		});
	}

	public void stopLocation() {
		started = false;
	}

	static AMapLocation current() {
		String lon = System.getProperty("amap.longitude");
		if (lon == null || lon.isEmpty())
			return new AMapLocation(ERROR_NO_LOCATION, 0, 0, null, null, null, null);
		return new AMapLocation(0, Double.parseDouble(lon),
				Double.parseDouble(System.getProperty("amap.latitude", "0")),
				System.getProperty("amap.province", ""), System.getProperty("amap.city", ""),
				System.getProperty("amap.district", ""), System.getProperty("amap.address", ""));
	}
}
