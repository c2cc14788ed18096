/*
 * Shows one service point on a Baidu map with its name, phone, address and distance. The point
 * comes from the Arround entity passed in the intent under "ARROUND". onCreate first swaps the
 * default coordinates for the entity's, then initMap builds the MapView centred there. initView
 * puts that MapView into the layout, sets zoom and the marker click popup, and
 * initMyLocationOverlay drops a marker on the same point. The order matters: initView needs
 * mapView from initMap, and initMyLocationOverlay needs baiduMap from initView; the activity's
 * lifecycle callbacks are passed on to the MapView.
 */
package com.n22.android_jiadian.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 网点详情
 */
public class NetDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Built in code by initMap rather than inflated, then added to the layout in initView;
	 * onResume, onPause and onDestroy forward to it.
	 */
	private MapView mapView;
	private Arround arround;
	private BaiduMap baiduMap;
	/**
	 * Holds the popup most recently shown by the marker click listener.
	 */
	private InfoWindow infoWindow;
	
    /**
     * Container the code-built MapView is added to.
     */
    private LinearLayout view;
    
    private TextView title_Tv;
    private TextView phone_Tv;
    private TextView bao_Tv;
    private TextView address_Tv;
    private TextView distance_Tv;
    
    /**
     * posX is used as latitude and posY as longitude in the LatLng calls; onCreate takes them from
     * the branch. Both are parsed with Double.valueOf, so text that is not a number throws
     * NumberFormatException.
     */
    private String posX = "31.123";
    private String posY = "121.3434";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_details);
		// The entity is optional; if it or either coordinate is null, the default posX/posY stay
		// and the map still opens on them.
		arround = (Arround)getIntent().getSerializableExtra("ARROUND");
		if(null != arround && null != arround.getN_lat() && null != arround.getN_lon()){
			posX = arround.getN_lat();
			posY = arround.getN_lon();
		}
		// initMap must come first because initView adds mapView to the layout, and initView must
		// come before initMyLocationOverlay because it sets baiduMap.
		initMap();
		initView();
		initMyLocationOverlay();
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

	@Override
	public void initView() {
		view = (LinearLayout) findViewById(R.id.view);
		
		title_Tv = (TextView) findViewById(R.id.xjd_map_tv_title);
		phone_Tv = (TextView) findViewById(R.id.xjd_map_tv_phone);
		bao_Tv = (TextView) findViewById(R.id.xjd_map_tv_bao);
		address_Tv = (TextView) findViewById(R.id.xjd_map_tv_address);
		distance_Tv = (TextView) findViewById(R.id.xjd_map_tv_distance);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		if(null != arround){
			title_Tv.setText(arround.getN_name());
			phone_Tv.setText(arround.getN_phone());
			String state = arround.getN_margin();
			// Only the exact text "0" hides the badge; any other value, including null, shows it.
			if("0".equals(state)){
				bao_Tv.setVisibility(View.GONE);
			}else{
				bao_Tv.setVisibility(View.VISIBLE);
			}
			// The value is divided by 1000 and "km" is appended, e.g. "1500" shows "1.5km" and
			// "2000" shows "2.0km"; non-numeric text throws NumberFormatException and null throws
			// NullPointerException.
			distance_Tv.setText(Double.parseDouble(arround.getN_distance()) / 1000 + "km");
			address_Tv.setText(arround.getN_adress());
		}
		
		// mapView must already exist here, which is why initMap runs before this method.
		view.addView(mapView);
		
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		//缩小地图
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
		
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				int position = marker.getZIndex();
				View view = getPopView(position);
				LatLng ll = marker.getPosition();
				// The marker position is moved 135 pixels up in screen space and turned back into
				// a LatLng, so the popup sits above the marker icon instead of over it.
				Point p = baiduMap.getProjection().toScreenLocation(ll);
				p.y -= 135;
				LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
				infoWindow = new InfoWindow(view,llInfo,0);
				baiduMap.showInfoWindow(infoWindow);
				// Returning true consumes the click.
				return true;
			}
		});
	}

	private View getPopView(int position) {
		// Inflated with no parent; both text views stay at their layout defaults when arround is
		// null.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_map_item, null);
		TextView name_Tv = (TextView) view.findViewById(R.id.map_tv1);
		TextView adress_Tv = (TextView) view.findViewById(R.id.map_tv2);
		if(null != arround){
			name_Tv.setText(arround.getN_name());
			adress_Tv.setText(arround.getN_adress());
		}
		return view;
	}
	/**
	 * 初始化当前位置
	 */
	private void initMyLocationOverlay() {
		// Same coordinates as the map centre, so the marker lands in the middle of the first view.
		LatLng point = new LatLng(Double.valueOf(posX),Double.valueOf(posY));
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
		.position(point)
		.icon(bitmap);
		//在地图上添加Marker，并显示
		baiduMap.addOverlay(option);	
	}

	private void initMap(){
		// Both branches hide the scale bar and zoom buttons; only the first sets the starting
		// centre to posX/posY.
		if(posX != null && posY != null){
			LatLng p = new LatLng(Double.valueOf(posX),Double.valueOf(posY));
			//地图中心点
			BaiduMapOptions mapOptions = new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(p).build());
			//比例尺是否显示
			mapOptions.scaleControlEnabled(false);
			//缩放按钮是否显示
			mapOptions.zoomControlsEnabled(false);
			mapView = new MapView(this, mapOptions);
		}else{
			BaiduMapOptions mapOptions = new BaiduMapOptions();
			//比例尺是否显示
			mapOptions.scaleControlEnabled(false);
			//缩放按钮是否显示
			mapOptions.zoomControlsEnabled(false);
			mapView = new MapView(this, mapOptions);
		}
	}
	
	@Override
	protected void onResume() {
		// The MapView is told of each lifecycle change so it can pause, resume and free its
		// rendering.
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
}
