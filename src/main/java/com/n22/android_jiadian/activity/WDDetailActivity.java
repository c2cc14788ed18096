/*
 * Shows a single service site, received as an Arround under the "detail" intent extra, on a Baidu
 * map. The header views show its name, phone and address, and the ppxq_tv_phone1 label appears
 * only when n_margin is "1". If both coordinates are plain decimal strings, one marker is placed,
 * its popup opens at once and the map animates to it; otherwise the map stays at ZOOM with no
 * marker. No device location tracking is started here.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.Arround;
import com.n22.android_jiadian.util.DipUtil;

@SuppressLint("ResourceAsColor")
public class WDDetailActivity extends BaseActivity implements OnClickListener {
    private MapView mMapView = null;
    private TextView name_Tv;
    private TextView adress_Tv;
    private View view;
    private BitmapDescriptor mCurrentMarker;

    public static final float ZOOM = 16;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;
    private ImageView ppxq_iv_icon;
    private TextView phone1_tv;
    private TextView phone2_tv;
    private TextView phone3_tv;
    /**
     * Read by initValue, initOverlay and getPopView, so it must be set by initValue before the
     * other two run.
     */
    private Arround siteDetail;
    private BDLocation locData1;
    private BitmapDescriptor bitmap;

    boolean isFirstLoc = true;
    private InfoWindow infoWindow;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wd_detail_layout);
        mCurrentMode = LocationMode.FOLLOWING;
        // initView must run before initValue, which fills the views it finds.
        initView();
        initValue();

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(ZOOM);
        mBaiduMap.setMapStatus(msu);
        // Runs after both initValue and the map lookup because it needs siteDetail and mBaiduMap.
        initOverlay();
        invisibleZoomControls();
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        ppxq_iv_icon = (ImageView) findViewById(R.id.ppxq_iv_icon);
        phone1_tv = (TextView) findViewById(R.id.phone1_tv);
        phone2_tv = (TextView) findViewById(R.id.phone2_tv);
        phone3_tv = (TextView) findViewById(R.id.phone3_tv);
        title.setText("网点详情");
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    public void initValue() {
        // A missing "detail" extra leaves siteDetail null, and the following check then throws a
        // NullPointerException.
        siteDetail = (Arround) getIntent().getSerializableExtra("detail");
        if (siteDetail.n_imageUrl != null) {
            ImageListener listener = ImageLoader.getImageListener(ppxq_iv_icon, R.drawable.image_default,
                    R.drawable.image_default);
            JZApplication.getJZApplication().getImageLoader()
                    .get(siteDetail.n_imageUrl, listener, DipUtil.dip2px(this, 75), DipUtil.dip2px(this, 75));
        }

        phone1_tv.setText(siteDetail.n_name);
        phone2_tv.setText(siteDetail.n_phone);
        phone3_tv.setText(siteDetail.n_adress);

        // Calling equals on the literal "1" avoids a NullPointerException, so a null n_margin
        // hides the label.
        if ("1".equals(siteDetail.n_margin)) {
            findViewById(R.id.ppxq_tv_phone1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ppxq_tv_phone1).setVisibility(View.GONE);
        }

        phone2_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the phone field dials its trimmed text.
                String phone = phone2_tv.getText().toString().trim();
                call(phone);
            }
        });

    }

    /**
     * Only direct children of the map view are checked and hidden.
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

    public void initOverlay() {
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        // The same unsigned-decimal rule applies here: "39.91" passes, while "-39.91", "" or null
        // leave the map with no marker and no popup.
        if (siteDetail.n_lat != null && siteDetail.n_lat.matches("^[0-9]+(\\.[0-9]+)?$") && siteDetail.n_lon != null
                && siteDetail.n_lon.matches("^[0-9]+(\\.[0-9]+)?$")) {
            LatLng point = new LatLng(Double.valueOf(siteDetail.n_lat), Double.valueOf(siteDetail.n_lon));
            // There is only one marker and no click listener, so the z-index is a fixed 9.
            OverlayOptions ooA = new MarkerOptions().position(point).icon(bdA).zIndex(9).draggable(true);
            Marker marker = (Marker) mBaiduMap.addOverlay(ooA);


            // The popup opens without a click, 90 pixels above the site point.
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(getPopView()), point, -90, null);
            mBaiduMap.showInfoWindow(infoWindow);
            // Recentres on the site at ZOOM, replacing the plain zoomTo applied in onCreate.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, ZOOM);
            mBaiduMap.animateMapStatus(u);
        }
    }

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
        // Tears down the map view and nulls the reference.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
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

    /**
     * Builds the popup from the siteDetail field instead of a parameter, and the action button is
     * always hidden.
     */
    private View getPopView() {
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_map_item, null);
        name_Tv = (TextView) view.findViewById(R.id.map_tv1);
        adress_Tv = (TextView) view.findViewById(R.id.map_tv2);
        TextView phone_Tv = (TextView) view.findViewById(R.id.map_tv3);

        if (siteDetail != null) {
            name_Tv.setText(siteDetail.n_name);
            adress_Tv.setText(siteDetail.n_adress);
            phone_Tv.setText(siteDetail.n_phone);
        }
        view.findViewById(R.id.btn).setVisibility(View.GONE);

        return view;
    }

}
