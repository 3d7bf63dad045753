/*
 * Stand-in for the AMap location SDK (a device service that can't locate here): the listener
 * that receives a fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
