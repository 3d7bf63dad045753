/*
 * Wraps an AMap location client that asks for one high-accuracy fix with address data as soon as
 * an instance is built. Every constructor runs LocationAMapAdress, which stores the context,
 * registers this object as the listener and starts the client. onLocationChanged keeps each
 * successful fix for getLocation and passes the coordinates to SPUtils. When a TextView was given,
 * it also writes city-level text whose format depends on index. destory stops the client.
 */
package com.quadeto.aiteba.common;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AmapLocationUtil implements AMapLocationListener {
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private String locatStr = "";
	private AMapLocation locat = null;
	private TextView address = null;
	private String textadrss = null;
	/**
	 * Selects the text format in onLocationChanged: 1 is the city in white, 2 is the city in grey,
	 * 3 is the city only, and 4 is province and city joined by "一". Any other value, including the
	 * 0 left by constructors without index, gives province, city and district.
	 */
	private int index;
	private double longitude;
	private double latitude;
	private Context context;

	public AmapLocationUtil(Context context) {
		LocationAMapAdress(context);
	}

	public AmapLocationUtil(Context context, double longitude, double latitude,
			int index) {
		LocationAMapAdress(context);
		this.index = index;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public AmapLocationUtil(Context context, TextView ads) {
		LocationAMapAdress(context);
		this.address = ads;

	}

	public AmapLocationUtil(Context context, TextView ads, int index) {
		LocationAMapAdress(context);
		this.index = index;
		this.address = ads;
	}

	// 获取定位结果
	public AMapLocation getLocation() {
		return locat;
	}

	/**
	 * Stops the client created in LocationAMapAdress; the client, its option and its listener stay
	 * set on this instance.
	 */
	public void destory() {
		locationClient.stopLocation();
	}

	/**
	 * 定位出地址
	 */
	private void LocationAMapAdress(Context context) {
		this.context = context;
		// 初始化定位
		if (locationClient == null) {
			locationClient = new AMapLocationClient(
					context.getApplicationContext());
		}
		if (locationOption == null) {
			locationOption = new AMapLocationClientOption();
		}
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		locationOption.setNeedAddress(true);
		// 设置只定位一次
		locationOption.setOnceLocation(true);
		locationOption.setGpsFirst(false);
		// 设置定位间隔为1秒
		locationOption.setInterval(1000);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	// 定位接口
	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (loc != null) {
			// Only error code 0 counts as success; any other code leaves locat, the stored values
			// and the TextView unchanged.
			if (loc.getErrorCode() == 0) {
				locat = loc;
				if (address != null && locat.getAddress() != null) {
					// The city is saved under "cityadrr" only when a TextView was supplied and the
					// fix carries an address.
					SPUtils.put(context, "cityadrr", loc.getCity().toString());
				}
				SPUtils.put(context, "longitudestore", "" + loc.getLongitude());
				SPUtils.put(context, "latitudestore", "" + loc.getLatitude());
				// Without a TextView, the call stops after updating locat and the stored
				// coordinates.
				if (address == null) {
					return;
				}
				if (index == 1) {
					address.setTextColor(0xffffffff);
					address.setText(loc.getCity());
				} else if (index == 2) {
					address.setTextColor(Color.parseColor("#c6c6c6"));
					address.setText(loc.getCity());
				} else if (index == 3) {
					address.setText(loc.getCity());
				} else if (index == 4) {
					address.setText(loc.getProvince() + "一" + loc.getCity());
				} else {
					address.setText(loc.getProvince() + loc.getCity()
							+ loc.getDistrict());
				}
			}
		}
	}
}
