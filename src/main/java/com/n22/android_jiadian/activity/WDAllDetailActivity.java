/*
 * Shows a brand's service sites on a Baidu map. It reads a BrandDetail1 from the launching intent,
 * fills the header views with its brand name, hotline and computer field, and places one marker
 * for each site whose coordinates are plain decimal strings. Each marker's z-index is the site's
 * position in detail.data, so the marker click handler can find the site and show a popup built by
 * getPopView. A LocationClient reports the device position every second, and only the first fix
 * recentres the map on the user. onDestroy stops the client and nulls the map view, and the
 * listener checks for that before it touches the map.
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
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.BrandDetail1;
import com.n22.android_jiadian.entity.SiteDetail;
import com.n22.android_jiadian.util.DipUtil;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class WDAllDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Set to null in onDestroy so that location callbacks arriving afterwards return early instead
     * of using a destroyed map.
     */
    private MapView mMapView = null;
    /**
     * Holds the first location fix only, written once when isFirstLoc flips.
     */
    private BDLocation locData1;
    private TextView name_Tv;
    private TextView adress_Tv;
    private View view;
    private BitmapDescriptor mCurrentMarker;

    /**
     * Zoom level used both for the initial map status and for the animation to the first location
     * fix.
     */
    public static final float ZOOM = 16;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;
    private ImageView ppxq_iv_icon;
    private TextView phone1_tv;
    private TextView phone2_tv;
    private TextView phone3_tv;
    private BrandDetail1 detail;
    private BitmapDescriptor bitmap;

    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Stays true until the first fix arrives, so only that fix moves the camera and later updates
     * leave the user's panning alone.
     */
    boolean isFirstLoc = true;
    private InfoWindow infoWindow;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wd_detail_layout);
        mCurrentMode = LocationMode.FOLLOWING;
        // initView must run first because initValue writes into the views that initView looks up.
        initView();
        initValue();

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // The map is zoomed before markers and location are set up; the first fix later animates
        // to the user at the same ZOOM.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(ZOOM);
        mBaiduMap.setMapStatus(msu);
        // Needs detail from initValue and mBaiduMap from the lines above, so it cannot move
        // earlier.
        initOverlay();

        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A 1000 ms scan span makes the client report repeatedly rather than once, and bd09ll asks
        // for Baidu's latitude/longitude coordinates.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        invisibleZoomControls();
        mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // the marker's z-index holds the index of its site in detail.data
                int id = marker.getZIndex();
                // The -90 offset lifts the popup 90 pixels above the marker point, and returning
                // true consumes the click.
                infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(getPopView(id, detail.data.get(id))),
                        marker.getPosition(), -90, null);
                mBaiduMap.showInfoWindow(infoWindow);
                return true;
            }
        });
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
        // The intent must carry a "brand_detail" extra; if it is absent, detail is null and the
        // next line throws a NullPointerException.
        detail = (BrandDetail1) getIntent().getSerializableExtra("brand_detail");

        if (detail.imageurl != null) {
            // The same drawable is used as the loading placeholder and as the error image, and the
            // request is sized to 75dp square.
            ImageListener listener = ImageLoader.getImageListener(ppxq_iv_icon, R.drawable.image_default,
                    R.drawable.image_default);
            JZApplication.getJZApplication().getImageLoader()
                    .get(detail.imageurl, listener, DipUtil.dip2px(this, 75), DipUtil.dip2px(this, 75));
        }

        phone1_tv.setText(detail.brandName);
        phone2_tv.setText(detail.hotline);
        phone3_tv.setText(detail.computer);

        // The ppxq_tv_phone1 label is always hidden on this screen.
        findViewById(R.id.ppxq_tv_phone1).setVisibility(View.GONE);

        phone2_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials whatever text the hotline view currently shows, trimmed of surrounding
                // spaces.
                String phone = phone2_tv.getText().toString().trim();
                call(phone);
            }
        });

    }

    /**
     * Hides every direct child of the map view that is an ImageView or ZoomControls; nested views
     * are not searched.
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

        List<SiteDetail> list = detail.data;

        // A null site list makes the loop condition false at once, so no markers are added.
        for (int i = 0; list != null && i < list.size(); i++) {
            SiteDetail siteDetail = list.get(i);
            // Only unsigned digits with an optional fraction pass: "116.40" is accepted, while
            // "-33.8", "1e3", " 39.9" or an empty string skip the site.
            if (siteDetail.n_lat != null && siteDetail.n_lat.matches("^[0-9]+(\\.[0-9]+)?$") && siteDetail.n_lon != null
                    && siteDetail.n_lon.matches("^[0-9]+(\\.[0-9]+)?$")) {
                LatLng point = new LatLng(Double.valueOf(siteDetail.n_lat), Double.valueOf(siteDetail.n_lon));
                // zIndex(i) keeps the list index even when earlier sites were skipped, so the
                // marker for site 3 still resolves to detail.data.get(3).
                OverlayOptions ooA = new MarkerOptions().position(point).icon(bdA).zIndex(i).draggable(true);
                Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
            }
        }

    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores null fixes and any callback that arrives after onDestroy has nulled the map
            // view.
            if (location == null || mMapView == null)
                return;
            // Accuracy comes from the fix radius, and the heading is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                locData1 = location;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, ZOOM);
                mBaiduMap.animateMapStatus(u);
                System.out.println(ll.toString() + "    " + location.getLatitude() + "    " + location.getLongitude());
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onPause() {
        // Forwards lifecycle events to the map view, which needs them to pause and resume its
        // rendering.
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
        // Location updates stop and the location layer is turned off before the map view is
        // destroyed. mMapView is then nulled for the check in the listener.
        mLocClient.stop();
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
     * Inflates a new popup view on each call; when siteDetail is null the text views keep their
     * layout defaults, and the button is always hidden.
     */
    private View getPopView(int i, SiteDetail siteDetail) {
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_map_item, null);
        name_Tv = (TextView) view.findViewById(R.id.map_tv1);
        adress_Tv = (TextView) view.findViewById(R.id.map_tv2);
        TextView phone_Tv = (TextView) view.findViewById(R.id.map_tv3);
        if (siteDetail != null) {
            name_Tv.setText(siteDetail.sitename);
            adress_Tv.setText(siteDetail.siteaddress);
            phone_Tv.setText(siteDetail.sitephone);
        }
        view.findViewById(R.id.btn).setVisibility(View.GONE);
        return view;
    }
}
