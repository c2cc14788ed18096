/*
 * Shows a map centred on the last stored position and marks nearby branches fetched from the
 * server. onCreate reads the stored "lat_lon" string into posX/posY, builds the map view, centres
 * it, then asks the server for branches around that point. The reply fills arroundList and
 * initArround draws one marker per branch whose list index is stored as the marker's zIndex; the
 * marker click listener reads it back to fill a popup. The user's own position is drawn with
 * zIndex -1 so taps on it are ignored.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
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

public class NearbyActivity extends Activity implements View.OnClickListener {
	// 地图整体布局
	private MapView mapView = null;
	// 地图控制器
	private BaiduMap baiduMap = null;
	// 地图容器
	private LinearLayout view = null;
	// 自定义弹窗
	private InfoWindow infoWindow;
	// 周边数据集合
	private List<Arround> arroundList = new ArrayList<Arround>();
	// 纬度
	private String posX;
	// 经度
	private String posY;
	private double zposX;
	private double zposY;

	/**
	 * what 1000000 carries the JSONObject reply; on status 1 with non-empty data the branch list
	 * is replaced and markers are drawn, and any parse error is only printed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				try {
					JSONObject jsonObj = (JSONObject) msg.obj;
					if (jsonObj.getIntValue("status") == 1) { // 请求成功
						if (!"".equals(jsonObj.getString("data"))) {
							arroundList = JSON.parseArray(jsonObj.getString("data"), Arround.class);
							initArround();
						} else {
							TLUtil.showToast(NearbyActivity.this, "获取数据为空!");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_nearby);

		// The stored position is "latitude_longitude"; e.g. "30.5_114.3" gives posX "30.5" and
		// posY "114.3". A string without exactly one "_" leaves both null, so no request is sent.
		String lonAndLat = JZApplication.getJZApplication().getLonAndLat();
		initMap();
		initView();

		if (lonAndLat != null) {
			String[] loats = lonAndLat.split("_");
			if (loats != null && loats.length == 2) {
				posX = loats[0];
				posY = loats[1];

				LatLng cenpt = new LatLng(Double.parseDouble(posX), Double.parseDouble(posY));
				// Applied after initView's zoom of 14, so when a position exists the map ends at
				// zoom 18 centred on it.
				MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				baiduMap.setMapStatus(mMapStatusUpdate);

			}
		}

		// getArround only starts the request; initArround here runs on the still-empty list, so it
		// just installs the marker click listener, and the markers come when the reply calls it
		// again.
		getArround();
		initArround();
		initMyLocationOverlay();

	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("周边服务");
		findViewById(R.id.btn_back).setOnClickListener(this);

		view = (LinearLayout) findViewById(R.id.map_linear);
		view.addView(mapView);
		// 获取地图控制器
		baiduMap = mapView.getMap();
		// 普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);

	}

	/**
	 * Creates the MapView with scale and zoom controls hidden; it must run before initView, which
	 * adds this view to the layout and takes its map controller.
	 */
	private void initMap() {

		if (posX != null && posY != null) {
			LatLng p = new LatLng(Double.valueOf(posX), Double.valueOf(posY));
			BaiduMapOptions mapOptions = new BaiduMapOptions()
					.mapStatus(new MapStatus.Builder().target(p).build());
			mapOptions.scaleControlEnabled(false);// 不显示比例尺
			mapOptions.zoomControlsEnabled(false);// 不显示缩放控件
			mapView = new MapView(this, mapOptions);
		} else {
			BaiduMapOptions mapOptions = new BaiduMapOptions();
			mapOptions.scaleControlEnabled(false);// 不显示比例尺
			mapOptions.zoomControlsEnabled(false);// 不显示缩放控件
			mapView = new MapView(this, mapOptions);
		}
	}

	private void initMyLocationOverlay() {

		// Only numeric coordinates are drawn; a value like "-1" or empty fails the pattern and no
		// own-location marker is added.
		if (posX != null && posY != null && posX.matches("^[0-9]+(.[0-9]+)?$") && posY.matches("^[0-9]+(.[0-9]+)?$")) {// 初始化当前位置

			LatLng point = new LatLng(Double.valueOf(posX), Double.valueOf(posY));
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
			// zIndex -1: no branch index, so a tap on it opens no branch popup
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(-1);
			// 在地图中添加点
			baiduMap.addOverlay(option);
		}
	}

	/**
	 * 添加周边覆盖物
	 */
	private void initArround() {
		if (arroundList != null) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
			// 向地图中添加marker
			LatLng point;
			for (int i = 0; i < arroundList.size(); i++) {
				// A branch without numeric latitude and longitude gets no marker but keeps its
				// index, so later markers still map to the right list entry.
				if (arroundList.get(i).getN_lat() != null && arroundList.get(i).getN_lat().matches("^[0-9]+(\\.[0-9]+)?$") && arroundList.get(i).getN_lon() != null && arroundList.get(i).getN_lon().matches("^[0-9]+(\\.[0-9]+)?$")) {
					point = new LatLng(Double.valueOf(arroundList.get(i).getN_lat()), Double.valueOf(arroundList.get(i).getN_lon()));
					// zIndex 记录该点在列表中的下标
					OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(i);
					baiduMap.addOverlay(option);
				}
			}

			baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// The zIndex set when drawing is the branch's index in arroundList, which
					// getPopView uses to fill the popup.
					int id = marker.getZIndex();// 获取其在列表中的下标
					if (id < 0) {// own location, not a branch
						return false;
					}
					View pop = getPopView(id);// 获取弹窗布局
					LatLng ll = marker.getPosition();// 获取图标的位置
					Point p = baiduMap.getProjection().toScreenLocation(ll);// 位置转为屏幕坐标
					// Moves the popup 135 screen pixels above the marker, then converts back to
					// map coordinates so the window sits over the icon.
					p.y = p.y - 135;// 设置坐标的偏移
					LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
					// 设置弹窗的参数
					infoWindow = new InfoWindow(pop, llInfo, 0);
					baiduMap.showInfoWindow(infoWindow);
					return true;
				}
			});
		}
	}

	// 获取弹窗布局的方法
	private View getPopView(int id) {// id是周边数据在列表中的下标
		// 获取弹窗界面的对象
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_map_item, null);
		// 获取窗口的各组件对象
		TextView name_Tv = (TextView) view.findViewById(R.id.map_tv1);
		TextView adress_Tv = (TextView) view.findViewById(R.id.map_tv2);

		// id comes from a marker's zIndex, so it is within the list that drew the markers.
		if (arroundList != null) {
			name_Tv.setText(arroundList.get(id).getN_name());
			adress_Tv.setText(arroundList.get(id).getN_adress());
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		// The MapView is destroyed before the activity's own teardown and dropped so it is not
		// reused.
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * Sends latitude and longitude swapped into the server's lat/lon names, with an empty name and
	 * type "0"; without a position it shows a toast with the raw stored string instead.
	 */
	public void getArround() {
		if (posX != null && posY != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("lon", posY);
			jsonObj.put("lat", posX);
			jsonObj.put("name", "");
			jsonObj.put("type", "0");
			params.put("json", jsonObj.toJSONString());
			TLUtil.printLog(jsonObj.toJSONString());
			HttpUtil.sendHttp(this, handler, "正在获取周边位置...", params, "searchBranches");
		} else {
			TLUtil.showToast(this, "定位失败,请稍后再试!" + JZApplication.getJZApplication().getLonAndLat());
		}
	}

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

}
