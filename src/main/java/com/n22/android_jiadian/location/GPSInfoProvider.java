/*
 * Keeps one location helper per process. getInstance creates it once with the first Context
 * passed. getLocation starts a network-first location client and returns the last fix cached under
 * "location" in the "config" preferences. The inner listener writes each received fix back to that
 * key, so the returned value always comes from an earlier callback and is empty until the first
 * fix arrives.
 */
package com.n22.android_jiadian.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位
 */
public class GPSInfoProvider {
	private static GPSInfoProvider mGPSInfoProvider;
	/**
	 * Set only on the first getInstance call; any Context passed later is ignored.
	 */
	private static Context context;
	public LocationClient locationClient = null;

	private MyLocationListenner listener;
	private GPSInfoProvider(){}

	public static synchronized GPSInfoProvider getInstance(Context ac) {
		if (mGPSInfoProvider == null) {
			mGPSInfoProvider = new GPSInfoProvider();
			context = ac;
		}
		return mGPSInfoProvider;
	}


	public String getLocation(){
		if (locationClient == null) {
			locationClient = new LocationClient(context);
		}
		// Each call starts the client, registers the shared listener and reapplies the options;
		// the result is read from preferences and no new fix is awaited.
		locationClient.start();
		locationClient.registerLocationListener(getListener()); 
		setLocationOption(locationClient);
		SharedPreferences sharedPreferences = context.getSharedPreferences("config",Context.MODE_PRIVATE);
		String location = sharedPreferences.getString("location", "");
		return location;
	}
	private synchronized MyLocationListenner getListener(){
		if (listener == null) {
			listener = new MyLocationListenner();
		}
		return listener;

	}
	/**
	 * 设置定位选项
	 * @param locClient
	 */
	private void setLocationOption(LocationClient locClient) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 是否打开gps进行定位
		option.setProdName("cixi");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setOpenGps(false);
		// Requests a repeated fix every 1000 ms while the client runs.
		option.setScanSpan(1000);
		option.setPoiDistance(3000.0f);// poi查询距离
		option.disableCache(true);// 禁止启用缓存定位
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPoiNumber(3); // 最多返回POI个数
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
		locClient.setLocOption(option);

	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String latitude=String.valueOf(location.getLatitude());
			String longtitude=String.valueOf(location.getLongitude());// 获取经度
			SharedPreferences sp=context.getSharedPreferences("config",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
			// Stored as latitude and longitude joined by an underscore, so 30.1 and 121.2 become
			// "30.1_121.2".
			editor.putString("location", latitude + "_" + longtitude);
			editor.commit();
			
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
}
