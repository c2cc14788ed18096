/*
 * Application-wide setup and shared services. onCreate starts push, the global image loader, the
 * database connection, the map SDK, the key-value store and request queues. It then takes a
 * one-off last-known position and starts a location client that refreshes lonlat every second. The
 * static instance set in onCreate lets other code reach the KV store, queue, image loader and
 * position without a Context. Position strings are latitude and longitude joined by an underscore;
 * both the startup lookup and the listener write them, and getLonAndLat reads them back.
 */
package com.n22.android_jiadian.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.db.DBManager;
import com.n22.android_jiadian.entity.Address;
import com.n22.android_jiadian.util.BitmapCache;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;
import com.n22.android_jiadian.util.KV;
import com.n22.android_jiadian.util.LoginUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JZApplication extends Application {

	/**
	 * Opened right after creation in onCreate and returned unchanged by getDbManager.
	 */
	public  DBManager dbManager;
	public KV kv;
	public RequestQueue mQueue;
	public String privatePwd;
	public String lonlat;
	private static JZApplication jzApplication;
	private ImageLoader imageLoader;
	     private LocationClient mLocClient;
	     public MyLocationListenner myListener = new MyLocationListenner();
	     private LocationManager locationManager;
	     private Criteria criteria;
	     private Location location;
	     private String channel;
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true);
        JPushInterface.init(this); 
        initImageLoader(getApplicationContext());
		dbManager=new DBManager(getApplicationContext());
		dbManager.getDataBaseConn();
		SDKInitializer.initialize(this);
		// Only the first created instance is kept, so getJZApplication returns it from here on;
		// before onCreate runs it returns null.
		jzApplication =jzApplication==null? this:jzApplication;
		kv = KV.getInstance(getApplicationContext());
		HttpUtil.getRequestQueue(getApplicationContext());
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);// 实例化
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置定位精度为gps
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// The true flag limits the choice to enabled providers; with every provider switched off,
		// provider is null.
		String provider = locationManager.getBestProvider(criteria, true);
		// A failure here, such as no provider or no cached fix leaving location null, is
		// swallowed, and lonlat is left for the listener or getLonAndLat to fill. Example:
		// latitude 31.23 and longitude 121.47 give "31.23_121.47".
		try {
			location = locationManager.getLastKnownLocation(provider);
			double lat = location.getLatitude();
			double lg = location.getLongitude();
			lonlat=lat+"_"+lg;
		} catch (Exception e) {
		}
		// A new queue created here backs getQueue and the Volley image loader on the next line.
		mQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(mQueue,new BitmapCache(this));
		mLocClient = new LocationClient(this); //声明LocationClient类
	    mLocClient.registerLocationListener( myListener );//注册监听函数
	    LocationClientOption option = new LocationClientOption();
	    option.setOpenGps(true);//打开gps
	    option.setCoorType("bd09ll");     //设置坐标类型
	    // Asks for a fix every 1000 ms, so while the client runs the listener rewrites lonlat
	    // about once per second.
	    option.setScanSpan(1000);
	    mLocClient.setLocOption(option);
	    mLocClient.start();
	}
   public ImageLoader getImageLoader(){
	   return imageLoader;
   }
	public static JZApplication getJZApplication() {
		return jzApplication;
	}
	public KV getKv() {
		return kv;
	}
	public JZApplication getApplication(){
		return this;
	}
	/**
	 * Once lonlat is set, it is returned unchanged. The last-known-location lookup only fills it
	 * while nothing has set it yet; with no provider switched on or no fix yet, it stays null.
	 */
	public String getLonAndLat() {
		String provider = locationManager.getBestProvider(criteria, true);
		// The cached fix is looked up only while none is held, so a later call can still pick one
		// up after a provider has been switched on.
		if(location==null&&provider!=null){
			location = locationManager.getLastKnownLocation(provider);
		}
		if(lonlat==null&&location!=null){
			lonlat=location.getLatitude()+"_"+location.getLongitude();
		}
		return lonlat;
	}
	public DBManager getDbManager(){
		return dbManager;
	}
	/**
	 * Configures the library-wide image loader singleton with three loader threads at priority 4,
	 * keeping only one size of each image in memory. It is called early in onCreate so the
	 * singleton is set up before screens display images.
	 */
	public   com.nostra13.universalimageloader.core.ImageLoader initImageLoader(Context context) {  
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
	    .resetViewBeforeLoading(true)// 默认
	    .cacheInMemory(false)// 不缓存到内存
	    .cacheOnDisk(true)// 缓存到磁盘
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .bitmapConfig(Bitmap.Config.RGB_565) 
	    .displayer(new FadeInBitmapDisplayer(100))
	    .build();// 构建完成 

		com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
		    .getInstance();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		    context.getApplicationContext()).threadPoolSize(3).threadPriority(
		    4).denyCacheImageMultipleSizesInMemory()
		    .build();
		imageLoader.init(config);

		return imageLoader;

	}


	/**
	 * Builds a new options object on each call. The person_head drawable shows while loading and
	 * for an empty URI. Images are cached on disk only, decoded as RGB_565 and faded in over 100
	 * ms.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()  
	    .resetViewBeforeLoading(true)// 默认
	    .cacheInMemory(false)// 不缓存到内存
	    .cacheOnDisk(true)// 缓存到磁盘
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .bitmapConfig(Bitmap.Config.RGB_565) //设置成RGB_565 占用的内存是 ARGB_8888 的一半
	    .showImageOnLoading(R.drawable.person_head) //设置图片在下载期间显示的图片
	    .showImageForEmptyUri(R.drawable.person_head)//设置图片Uri为空时显示的图片
        .displayer(new FadeInBitmapDisplayer(100))
		.build();// 构建完成
		return options;
	}
	/**
	 * Returns the stored address only for a logged-in user. When not logged in, or when the
	 * "ADDRESS" entry is missing or empty, it returns null.
	 */
	public Address getAddress() {
		Address address;
		if(LoginUtil.isLogin()){
			String jsonStr = getJZApplication().getKv().getString("ADDRESS", null);
			if(jsonStr!=null&&!"".equals(jsonStr)){
				address=JsonUtil.jsonToObject(jsonStr, Address.class);
				return address;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	public RequestQueue getQueue() {
		return mQueue;
	}
	public void setQueue(RequestQueue mQueue) {
		this.mQueue = mQueue;
	}
	/**
	 * After this, getAddress returns null until an address is stored again.
	 */
	public void removeAddress() {
		getJZApplication().getKv().remove("ADDRESS");
	}
	/**
	 * The first call always sets channel, to the empty string if nothing is found, so the APK
	 * entries are scanned at most once per process.
	 */
	public String getChannel() {
		if(channel!=null){
			return channel;
		}
		String channelStr = "";   // 用于接受渠道名称的变量   
       ApplicationInfo appinfo = this.getApplicationInfo();
       String sourceDir = appinfo.sourceDir;
        //New一个Zipfile来读取APK内容
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            String entryName = "";
            String amsv2 = "META-INF/channel";
            
            // Takes the first entry whose name starts with META-INF/channel, in the zip's own
            // entry order.
            while(entries.hasMoreElements()){
             ZipEntry entry = ( ZipEntry) entries.nextElement();
             entryName = entry.getName();
             System.out.println(entryName);
            
             if (entryName.startsWith(amsv2)){
              channelStr = entryName;
              break;
             }
            }
            
        } catch (IOException e) {
            
            e.printStackTrace();
        }finally{
         try {
          if(null != zipfile)
           zipfile.close();
          } catch (IOException e) {
           
           e.printStackTrace();
          }
        }
        // Example: an entry META-INF/channel_xyz splits into "META-INF/channel" and "xyz", giving
        // "xyz". With META-INF/channel_a_b only "a" is kept. With no matching entry, or no
        // underscore, the result is "".
        String[] split = channelStr.split("_");
        if(split!=null&&split.length>=2){
        	channel=split[1];
        }else{
        	channel="";
        }
        return channel;
	}
	
	/**
	 * Called for each update from the client started in onCreate. It overwrites lonlat every time,
	 * so lonlat holds the latest fix rather than the one from startup.
	 */
	public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Uses the same latitude-first layout as onCreate, so readers of getLonAndLat see one
            // format whichever path wrote it.
            lonlat=location.getLatitude()+"_"+location.getLongitude();;
            
        }
    	@Override
    	public void onReceivePoi(BDLocation poiLocation) {
    	}
    }
}
