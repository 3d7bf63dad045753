/*
 * Stand-in for the AMap location SDK (a device service that can't locate here): one fix, or an
 * error code when there is none.
 */
package com.amap.api.location;

public class AMapLocation {
	private final int errorCode;
	private final double longitude, latitude;
	private final String province, city, district, address;

	AMapLocation(int errorCode, double longitude, double latitude, String province, String city,
			String district, String address) {
		this.errorCode = errorCode;
		this.longitude = longitude;
		this.latitude = latitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}
}
