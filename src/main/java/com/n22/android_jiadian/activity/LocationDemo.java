/*
 * Nearby-service map screen. onCreate builds the title, back button and a disabled type filter,
 * then turns on the map's own-location layer and starts a location client that polls every second.
 * Every fix moves the position marker; only the first one centers the map, saves the position,
 * enables the filter and requests nearby branches. The handler parses the reply into arroundList,
 * and initArround draws one marker per usable entry with the entry's list index as its z-index, so
 * a tap can find the record again in getPopView. Picking a filter type re-requests branches around
 * the saved first fix.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.Arround;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边服务地图：定位当前位置并标出附近网点，点击标记时弹出网点信息
 */
public class LocationDemo extends Activity implements View.OnClickListener {
	// 定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared on the first fix, so centering and the initial branch request happen once; later
	 * fixes only move the position marker.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	// UI相关
	private BitmapDescriptor mCurrentMarker;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private Spinner mSpinner;
	/**
	 * Holds the first fix for filter requests; it stays null until then, and the spinner is
	 * disabled for that time.
	 */
	private BDLocation locData1;
	/**
	 * Replaced wholesale by each successful reply; marker z-indexes are positions in the current
	 * list.
	 */
	private List<Arround> arroundList;
	private InfoWindow infoWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arroundList = new ArrayList<Arround>();
		setContentView(R.layout.activity_location);
		mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		initView();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		invisibleZoomControls();
	}

	/**
	 * Each start, change and finish of a map status change logs the status through updateMapState.
	 */
	public void initListener() {
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				updateMapState();
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				updateMapState();
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
				updateMapState();
			}
		});
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("周边服务");
		findViewById(R.id.btn_back).setOnClickListener(this);
		mSpinner = (Spinner) findViewById(R.id.filter);
		// The spinner position becomes the request's branchType: position 0 sends "", otherwise
		// the position itself, so 1 and 2 select the two business types.
		String[] s = new String[] { "全部", "家电", "家政" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.view_spinner_item, s);
		adapter.setDropDownViewResource(R.layout.view_spinner_item_1);
		mSpinner.setAdapter(adapter);
		// The listener enables it on the first fix.
		mSpinner.setEnabled(false);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Searches stay centered on the first fix, not the latest one, so moving after the
				// screen opens does not shift the search.
				if (locData1 != null) {
					String str = "";
					if (position == 0) {
					} else {
						str = position + "";
					}
					getArround(locData1.getLongitude() + "",
							locData1.getLatitude() + "", str);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Prints zoom to one decimal, with rotate and overlook cut to whole numbers, e.g. "zoom=16.0
	 * rotate=0 overlook=0", after a leading newline.
	 */
	private void updateMapState() {
		String state = "";
		state += "\n";
		MapStatus ms = mBaiduMap.getMapStatus();
		state += String.format("zoom=%.1f rotate=%d overlook=%d", ms.zoom,
				(int) ms.rotate, (int) ms.overlook);
		System.out.println(state);
	}

	/**
	 * Hides, without removing, each direct child of the map view that is an ImageView or
	 * ZoomControls, so the layout keeps their space. It runs only after mMapView is assigned in
	 * onCreate.
	 */
	public void invisibleZoomControls() {
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ImageView || child instanceof ZoomControls) {
				zoom = child;
				zoom.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * The map view gets the pause before the activity's own onPause, and on resume it is resumed
	 * first.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mBaiduMap.clear();
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// With the reference cleared, the listener's null check drops any fix that arrives after
		// this point.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix's radius, while direction is fixed at 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				locData1 = location;
				mSpinner.setEnabled(true);
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Centers on the first fix at zoom level 16 with an animation.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
				mBaiduMap.animateMapStatus(u);
				System.out.println(ll.toString() + "    "
						+ location.getLatitude() + "    "
						+ location.getLongitude());
				// The first request sends an empty type, meaning all branches. Longitude goes in
				// posX and latitude in posY.
				getArround(location.getLongitude() + "", location.getLatitude()
						+ "", "");
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Sends lon, lat and branchType, with an empty name and type "0", as one JSON string under the
	 * key "json" to searchBranches. The reply reaches handler.
	 */
	public void getArround(String posX, String posY, String branchType) {
		// branchType 业务类型：空为全部，1家电，2家政

		if (posX != null && posY != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			json.put("lon", posX);
			json.put("lat", posY);
			json.put("name", "");
			json.put("type", "0");
			json.put("branchType", branchType);
			map.put("json", json.toJSONString());
			TLUtil.printLog(json.toJSONString());
			HttpUtil.sendHttp(this, handler, "正在获取周边位置...", map, "searchBranches");
		} else {
			// The failure toast appends the application's getLonAndLat value, which may be null.
			TLUtil.showToast(this, "定位失败,请稍后再试!"
					+ JZApplication.getJZApplication().getLonAndLat());
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with this what value are treated as a reply; any other message is
			// ignored.
			if (msg.what == 1000000) {
				// A reply that does not fit, such as msg.obj not being a JSONObject or data that
				// fails to parse, is printed and leaves the map unchanged.
				try {
					JSONObject json = (JSONObject) msg.obj;
					if (json.getIntValue("status") == 1) {
						// A status of 1 with a non-empty data string redraws the markers. A status
						// of 1 with "" shows the empty-data toast, and any other status shows the
						// failure toast.
						if (!"".equals(json.getString("data"))) {
							arroundList = JSON.parseArray(
									json.getString("data"), Arround.class);
							initArround();
						} else {
							TLUtil.showToast(LocationDemo.this, "获取数据为空!");
						}
					} else {
						TLUtil.showToast(LocationDemo.this, "获取网点数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	private void initArround() {
		if (arroundList != null) {
			// Removes every overlay, including markers from an earlier reply, before drawing the
			// new list.
			mBaiduMap.clear();
			for (int i = 0; i < arroundList.size(); i++) {
				Arround arround = arroundList.get(i);
				System.out.println("网点地址：" + arround.getN_lat() + "  "
						+ arround.getN_lon());
				// Both coordinates must be unsigned decimals: "31.2" passes, while "-31.2", "1e5",
				// "31." or "" fail, and that entry gets no marker.
				if (arround.getN_lat() != null
						&& arround.getN_lat().matches("^[0-9]+(\\.[0-9]+)?$")
						&& arround.getN_lon() != null
						&& arround.getN_lon().matches("^[0-9]+(\\.[0-9]+)?$")) {
					BitmapDescriptor bdA = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_en);

					// An empty or unknown type keeps the default icon; "1" and "2" each get their
					// own icon.
					if (arround.branchType != null
							&& !"".equals(arround.branchType)) {
						if (("1").equals(arround.branchType)) {
							bdA = BitmapDescriptorFactory
									.fromResource(R.drawable.icon_dian);
						} else if (("2").equals(arround.branchType)) {
							bdA = BitmapDescriptorFactory
									.fromResource(R.drawable.icon_zheng);
						}
					}
					LatLng point = new LatLng(Double.valueOf(arroundList.get(i)
							.getN_lat()), Double.valueOf(arroundList.get(i)
							.getN_lon()));
					// The z-index is the entry's index in arroundList and keeps that value even
					// when earlier entries were skipped, so the click handler maps a marker back
					// to the right record.
					OverlayOptions ooA = new MarkerOptions().position(point)
							.icon(bdA).zIndex(i).draggable(true);
					Marker marker1 = (Marker) mBaiduMap.addOverlay(ooA);

				}
			}

			// Set again after each redraw. A tap shows a popup for that entry at the marker's
			// position with a y offset of -65, and returning true marks the click as handled.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				public boolean onMarkerClick(final Marker marker) {
					int id = marker.getZIndex();
					// 生成网点信息视图用于在地图中显示InfoWindow
					infoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(getPopView(id)),
							marker.getPosition(), -65, null);
					// 显示InfoWindow
					mBaiduMap.showInfoWindow(infoWindow);
					return true;
				}
			});
		}
	}

	/**
	 * Inflates a new popup view with the name, address and phone of the entry at index id. id must
	 * be a valid index into the current arroundList.
	 */
	private View getPopView(int id) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.dialog_map_item, null);
		TextView name_Tv = (TextView) view.findViewById(R.id.map_tv1);
		TextView adress_Tv = (TextView) view.findViewById(R.id.map_tv2);
		TextView phone_Tv = (TextView) view.findViewById(R.id.map_tv3);
		if (arroundList != null) {
			name_Tv.setText(arroundList.get(id).getN_name());
			adress_Tv.setText(arroundList.get(id).getN_adress());
			phone_Tv.setText(arroundList.get(id).getN_phone());
		}
		return view;
	}
}
