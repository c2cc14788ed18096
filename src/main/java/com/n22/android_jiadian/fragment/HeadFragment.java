/*
 * Builds the home screen: an advert pager, a middle grid and a bottom grid of service entries,
 * each cell starting another activity. onCreateView reads the stored user record and wires the
 * views and listeners. It then fires two no-dialog HTTP requests, whose replies arrive on handler1
 * (the model list) and handler2 (the banner list). appModelList feeds check(), which compares each
 * model's update time with a timestamp kept in the application's key-value store. When any model
 * is newer, the middle grid is rebuilt with adapter mode "1" instead of "0", and returning from
 * any started-for-result activity repeats that test.
 */
package com.n22.android_jiadian.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.ActivitysJiandianYanbao;
import com.n22.android_jiadian.activity.ApplianceQDoctorActivity;
import com.n22.android_jiadian.activity.AppliancesRepairsActivity;
import com.n22.android_jiadian.activity.BaseActivity;
import com.n22.android_jiadian.activity.ChoiceOtherActivity;
import com.n22.android_jiadian.activity.ExchangeNewActivity;
import com.n22.android_jiadian.activity.HomeApplianceMaintenanceActivity;
import com.n22.android_jiadian.activity.HomeButlerActivity;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.activity.LocationDemo;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.NannyActivity;
import com.n22.android_jiadian.activity.PersonDoorCardSearchActivity;
import com.n22.android_jiadian.activity.PricesActivity;
import com.n22.android_jiadian.activity.SearchActivity;
import com.n22.android_jiadian.activity.WebviewActivity;
import com.n22.android_jiadian.adapter.HeadFragment_GridView_Adapter_Bottom;
import com.n22.android_jiadian.adapter.HeadFragment_GridView_Adapter_Middle;
import com.n22.android_jiadian.entity.AppModel;
import com.n22.android_jiadian.entity.BannerDetail;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;
import com.n22.android_jiadian.view.NoScrollGridview;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeadFragment extends BaseFragment {
	
	/**
	 * Root view inflated once in onCreateView and returned to the framework.
	 */
	private View layout;

	MainActivity mContext;
	HeadFragment_GridView_Adapter_Bottom mAdapter_Bottom;
	HeadFragment_GridView_Adapter_Middle mAdapter_Middle;
	private NoScrollGridview mGv_buttom;
	private NoScrollGridview mGv_middle;
	private ImageButton mbtn_search;
	private UserInfo userIn;
	private ImageButton location_bt;
	/**
	 * Filled only by handler1. It stays null until that reply arrives, and check() treats null as
	 * nothing newer.
	 */
	private List<AppModel> appModelList;
	private ViewPager mViewPager;
	private CirclePageIndicator indicator;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ViewPagerAdapter adapter;
	/**
	 * Set by handler2 and handed to a new ViewPagerAdapter; each banner reply replaces the whole
	 * list and adapter.
	 */
	private List<BannerDetail> bannerList;
	  
	/**
	 * Handles the getAppModelList reply; only messages with what 1000000 are handled. appModelList
	 * is replaced only when status is 1 and data is non-empty. The middle grid gets a fresh
	 * "1"-mode adapter only when check() reports a newer model; otherwise the "0" adapter from
	 * initView stays.
	 */
	Handler handler1 = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
      
            if (msg.what == 1000000) {  
            	JSONObject json =(JSONObject) msg.obj;
				if(json.getIntValue("status") == 1 && !"".equals(json.getString("data"))){
					appModelList = JsonUtil.jsonToList(json.getString("data"), new TypeToken<List<AppModel>>(){});
					if(!check()){
						mAdapter_Middle = new HeadFragment_GridView_Adapter_Middle(mContext, "1");
						mGv_middle.setAdapter(mAdapter_Middle);
						mAdapter_Middle.notifyDataSetChanged();
					}
				}
            }  
        }  
    }; 
    
    /**
     * Handles the getIndexImage.do reply. On status 1 it builds a new pager adapter from the
     * returned banners and binds the indicator after setAdapter, so the indicator sees the new
     * page count.
     */
    Handler handler2 = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
      
        	try{
	            if (msg.what == 1000000) {  
	            	JSONObject json =(JSONObject) msg.obj;
					if(json.getIntValue("status") == 1 ){
					
						bannerList = JsonUtil.jsonToList(json.getString("data"), new TypeToken<List<BannerDetail>>(){});
						adapter = new ViewPagerAdapter(getActivity(),bannerList);
						mViewPager.setAdapter(adapter);
						indicator.setViewPager(mViewPager);
						
					}
	            }  
        	}catch(Exception e){
        		e.printStackTrace();
        		Toast.makeText(mContext, "获取广告图片异常", Toast.LENGTH_SHORT).show();
        	}
        }  
    }; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		mContext = (MainActivity) getActivity();

		layout = View.inflate(mContext, R.layout.fragment_head, null);
		String userStr = JZApplication.getJZApplication().getKv().getString("USER_INFO", "");
		JSONObject json = JSONObject.parseObject(userStr);
		userIn = JSONObject.toJavaObject(json, UserInfo.class);
		// Views must be found before listeners attach to them, and both requests go out last so
		// their handlers find mGv_middle, mViewPager and indicator already set.
		initView(layout);
		setListener();
		queryNewMessageList();
		queryBanner();
		return layout;
	}

	private void setListener() {
		setOnSearchClickListener();
		setOnMiddleGridViewItemClickListener();
		setOnBottomGridViewItemClickListener();
	}
	
	private void initView(View layout) {
		mGv_middle = (NoScrollGridview) layout.findViewById(R.id.fg_head_gv_middle);
		mGv_buttom = (NoScrollGridview) layout.findViewById(R.id.fg_head_gv_bottom);

		mAdapter_Bottom = new HeadFragment_GridView_Adapter_Bottom(mContext);
		mGv_buttom.setAdapter(mAdapter_Bottom);
		
		// Starts in mode "0"; handler1 or onActivityResult may later replace it with a "1"-mode
		// adapter.
		mAdapter_Middle = new HeadFragment_GridView_Adapter_Middle(mContext, "0");
		mGv_middle.setAdapter(mAdapter_Middle);
		
		
		mbtn_search = (ImageButton) layout.findViewById(R.id.fg_head_btn_search);
		location_bt=(ImageButton) layout.findViewById(R.id.fg_head_btn_location);
		mViewPager = (ViewPager) layout.findViewById(R.id.head_viewpager);
		indicator = (CirclePageIndicator) layout.findViewById(R.id.indicator);
		
		// A transparent selector removes the press highlight from both grids.
		mGv_middle.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		mGv_buttom.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// Configures the shared ImageLoader: lowered thread priority, one cached size per image in
		// memory, MD5-named disk cache files, and newest requests served first (LIFO).
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getActivity())
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO);

		ImageLoader.getInstance().init(config.build());

		// These options apply to every banner image, with advert01 shown while loading, for an
		// empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		       .showStubImage(R.drawable.advert01)          // 设置图片下载期间显示的图片
		       .showImageForEmptyUri(R.drawable.advert01) // 设置图片Uri为空或是错误的时候显示的图片
		       .showImageOnFail(R.drawable.advert01)       // 设置图片加载或解码过程中发生错误显示的图片     
		       .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
		       .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
		       .bitmapConfig(Bitmap.Config.ARGB_8888)      // 图片的编码类型
		       .build();

		// Same singleton that was just initialised; ViewPagerAdapter depends on this and options
		// being set before any page is built.
		imageLoader = ImageLoader.getInstance();
		
		location_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {//周边服务，location
				Intent intent=new Intent(mContext,LocationDemo.class);
				intent.putExtra("name", "周边服务");
				startActivity(intent);
			}
		});
		
	}

	/**
	 * 底部gridview条目的点击事件
	 */
	private void setOnBottomGridViewItemClickListener() {
		mGv_buttom.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the cell position. Only 0 to 5 have actions, and any other position does
				// nothing. Positions 4 and 5 open the same activity and differ only in the "type"
				// extra ("2" or "3").
				switch (arg2) {
				case 0:
					jumpToGuanli("家电管家");
					break;
				
				case 1:// 个人名片
				    startActivity(new Intent(getActivity(),
                            PersonDoorCardSearchActivity.class));
					break;
				case 2:
					startActivity(new Intent(mContext, ApplianceQDoctorActivity.class));
					break;
				case 3:
					Intent intent_huanxin = new Intent(getActivity(), ExchangeNewActivity.class);
					startActivity(intent_huanxin);
					break;
				case 4:
					Intent intent = new Intent(getActivity(), ActivitysJiandianYanbao.class);
					intent.putExtra("type", "2");
					startActivity(intent);
					break;
				case 5:
					Intent intents = new Intent(getActivity(), ActivitysJiandianYanbao.class);
					intents.putExtra("type", "3");
					startActivity(intents);
					break;
				}

			}

		});

	}

	/**
	 * 点击维修条目跳转
	 * @param title
	 * @param type
	 */
	public void jumpToRepair(String title,String type) {
		// Passes the title and type as string extras under TITLE_NAME and TYPE.
		Intent intent = new Intent(mContext, HomeApplianceMaintenanceActivity.class);
		intent.putExtra("TITLE_NAME", title);
		intent.putExtra("TYPE", type);
		startActivity(intent);
	}
	
	/**
	 * 点击管理条目跳转
	 * @param title
	 */
	public void jumpToGuanli(String title) {
		// Uses BaseActivity's three-argument startActivity, so the host must be a BaseActivity as
		// well as a MainActivity.
		BaseActivity baseActivity = (BaseActivity) getActivity();
		Intent intent = new Intent(mContext, HomeButlerActivity.class);
		intent.putExtra("TITLE_NAME", title);
		baseActivity.startActivity(intent, true, true);
	}
	/**
	 * 中间gridView条目的点击事件
	 */
	private void setOnMiddleGridViewItemClickListener() {
		mGv_middle.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Positions 0 to 4 pass their own index as jumpPage's TYPE. Position 5 opens
				// search with int type 0. Position 6 starts ChoiceOtherActivity for result 20000,
				// which lands in onActivityResult.
				switch (position) {
					
					case 0:
						jumpPage(0);
						break;
					case 1:
						jumpPage(1);
						break;
					case 2:
						jumpPage(2);
						break;
					case 3:
						jumpPage(3);
						break;
					case 4:
						jumpPage(4);
						break;
					case 5:
						Intent intent = new Intent(mContext, SearchActivity.class);
						intent.putExtra("type", 0);
						startActivity(intent);
						break;
					case 6:
						List<AppModel> list = new ArrayList<AppModel>();
						Intent intent2 = new Intent(new Intent(mContext, ChoiceOtherActivity.class));
						startActivityForResult(intent2, 20000);
						break;
					case 7:
						startActivity(new Intent(getActivity(),
								PricesActivity.class));
						break;
					case 8:
						startActivity(new Intent(getActivity(),
								NannyActivity.class));
						break;
				}
			}

		});
	}

	/**
	 * 设置顶部搜索点击事件
	 * 
	 */
	private void setOnSearchClickListener() {
		mbtn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header button sends int type 1 while middle cell 5 sends type 0, so
				// SearchActivity receives different values from the two entry points.
				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}
	/**
	 * 前往其他页面
	 * @param type
	 */
	public void jumpPage(int type) {
		// TYPE is put as an int here, whereas jumpToRepair puts a String under the same key.
		Intent intent = new Intent(mContext, AppliancesRepairsActivity.class);
		intent.putExtra("TYPE", type);
		startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 查询最新消息
	 */
	public void queryNewMessageList() {
		// Sends an empty string and an empty parameter map; the reply is posted to handler1.
		HttpUtil.sendHttpNoDialog(getActivity(), handler1, "", new HashMap<String, String>(), "getAppModelList");
	}
	
	
	/**
	 * 查询广告图片
	 */
	public void queryBanner() {
		// The banner reply is posted to handler2, which rebuilds the pager.
		HttpUtil.sendHttpNoDialog(getActivity(), handler2, "", new HashMap<String, String>(), "getIndexImage.do");
	}
	
	/**
	 * Builds one page per banner, inflated fresh in instantiateItem and removed in destroyItem.
	 * The page view itself is the key object, which is why isViewFromObject compares identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		private final LayoutInflater inflater;
		private List<BannerDetail> list;

		public ViewPagerAdapter(Context context, List<BannerDetail> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list, such as a reply without data, yields zero pages rather than a crash.
			return list == null ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.fragment_home_header_item,
					container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			final BannerDetail bean = list.get(position);
			// Relies on the fragment's imageLoader and options fields, so initView must have run
			// first.
			imageLoader.displayImage(bean.getImageURL(),imageView,options);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Banners without a link URL ignore taps. Otherwise the URL opens in
					// WebviewActivity under the "url" extra.
					if (bean.getLinkURL()==null||"".equals(bean.getLinkURL())) {
						return;
					}
					Intent intent = new Intent(getActivity(),
							WebviewActivity.class);
					intent.putExtra("url", bean.getLinkURL());
					startActivity(intent);
				}
			});

			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	/**
	 * Runs for every request code and result, including a cancelled one, and re-picks the middle
	 * adapter mode from check(). The mode is "1" when some model is newer than its stored time and
	 * "0" otherwise.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(!check()){
			mAdapter_Middle = new HeadFragment_GridView_Adapter_Middle(mContext, "1");
		} else {
			mAdapter_Middle = new HeadFragment_GridView_Adapter_Middle(mContext, "0");
		}
		mGv_middle.setAdapter(mAdapter_Middle);
		mAdapter_Middle.notifyDataSetChanged();
	}
	
	/**
	 * Returns false as soon as one model's update time is later than the value stored under its
	 * id, and true for a null or empty list. Example: stored 1000 and update time 2000 gives
	 * false, so the "1" adapter is used. When nothing is stored, the default -1 means any
	 * non-negative update time counts as newer.
	 */
	public boolean check(){
		if(appModelList == null || appModelList.isEmpty()){
			return true;
		}
		int length = appModelList.size();
		for (int i = 0; i < length; i++) {
		AppModel am = appModelList.get(i);
		long time = JZApplication.getJZApplication().getKv().getLong(am.id,-1);
		if(am.appModelDetail.getUpdateTime().getTime()>time){
				return false;
			}
		}
		return true;
	}
}
