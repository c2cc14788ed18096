/*
 * Shows one item fetched by the "tm_id" extra: onCreate binds the views and sends the request,
 * handler1 parses the reply into an ExchangeDetail, and setValue fills the name, both prices,
 * their difference, the contents and an image carousel. The carousel is a ViewPager whose
 * ViewPagerAdapter loads each image URL into a new ImageView, with one dot per image built by
 * initDots. While the activity is started, a single-thread scheduler runs ScrollTask every two
 * seconds. ScrollTask advances the shared currentItem and posts to handler, which turns the page
 * on the main thread. The booking button forwards the parsed detail to OldChangeNewActivity.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.ExchangeDetail;
import com.n22.android_jiadian.entity.ImageURL;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExchangeNewDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ExchangeNewDetailActivity mContext;

	private List<ExchangeDetail> exchange_detail_list = new ArrayList<ExchangeDetail>();
	private TextView title_tv, y_price_tv, ex_price_tv, detail_tv, tv_new,
			guige_tv, xinghao_tv, tv_name, yuyue_tv;

	/**
	 * Set only by handler1 after a successful reply; onClick reads it when building the booking
	 * intent.
	 */
	private ExchangeDetail detail;

	private int[] imageResId;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<View> dots;
	private ViewPagerAdapter imageAdapter;
	private ViewPager viewPager;
	/**
	 * ScrollTask advances this on the scheduler thread and MyPageChangeListener overwrites it on
	 * every selection, so after a manual swipe the auto-scroll continues from the swiped page.
	 */
	private int currentItem = 0;
	private LinearLayout dotLayout;
	/**
	 * Created anew in each onStart and shut down in each onStop, so the carousel only advances
	 * while the activity is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private String title;
	private String detailId;//详情ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_new_detail);
		mContext = this;
		// init must come first: setValue, reached once the reply arrives, writes into the
		// TextViews that init looks up.
		init();
		getDetail();
	}

	public void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ex_d_yuyue_tv).setOnClickListener(this);

		title_tv = (TextView) findViewById(R.id.ex_d_tiitle_tv);
		y_price_tv = (TextView) findViewById(R.id.ex_d_price_tv);
		ex_price_tv = (TextView) findViewById(R.id.ex_d_new_price_tv);
		detail_tv = (TextView) findViewById(R.id.ex_d_tv);
		dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
		tv_new = (TextView) findViewById(R.id.ex_new_price_tv);
		guige_tv = (TextView) findViewById(R.id.tv_ex_guige);
		xinghao_tv = (TextView) findViewById(R.id.tv_ex_xinghao);
		tv_name = (TextView) findViewById(R.id.ec_tv_title);

	}

	public void getDetail() {
		// Both extras are read here. The title is parsed later in setValue for the model and size.
		detailId = getIntent().getStringExtra("tm_id");
		title=getIntent().getStringExtra("title");
		String str = getResources().getString(R.string.dialog_get_exchange_detail);
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		// The body is the single field tm_id, sent as a JSON string under the form key "json"; the
		// reply for "getTMDetail" comes back to handler1.
		json.put("tm_id", detailId);
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(this, handler1, str, map, "getTMDetail");

	}

	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				try {
					JSONObject json = (JSONObject) msg.obj;
					if (json.getIntValue("status") == 1) {
						if (!"".equals(json.getString("data"))) {
						    System.out.println(json.getString("data"));
							// The data string is mapped onto ExchangeDetail; a null result leaves
							// the screen unfilled and shows no toast.
							detail = JsonUtil.jsonToObject(
									json.getString("data"),
									ExchangeDetail.class);
							if (detail != null) {
								setValue(detail);
							}
						} else {
							TLUtil.showToast(ExchangeNewDetailActivity.this,
									"获取数据为空!");
						}
					} else {
						TLUtil.showToast(ExchangeNewDetailActivity.this,
								json.getString("message"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onStart() {
		// A new executor is needed on every start because the one from the last onStop is shut
		// down and a shut-down executor accepts no new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 定时任务：1秒钟的延时，之后每隔2秒切换一次图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	public void setValue(ExchangeDetail detail) {
		// The dots are built from the same image_url list as the adapter, so dots has one entry
		// for each page position that MyPageChangeListener receives.
		initDots(detail.image_url.size());
		imageAdapter = new ViewPagerAdapter(detail.image_url);
		viewPager = (ViewPager) findViewById(R.id.head_viewpager);
		viewPager.setAdapter(imageAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		title_tv.setText(detail.getTm_name());
		y_price_tv.setText(detail.getTm_oldPrice() + "元");
		ex_price_tv.setText(detail.getTm_newPrice() + "元");
		// 名字型号：型号在括号内、规格在其后；标题缺失或无括号时不填
		int start = title == null ? -1 : title.indexOf("(");
		int end = title == null ? -1 : title.lastIndexOf(")");
		if (start >= 0 && end > start) {
			String xinghao=title.substring(start+1,end);
			String guige=title.substring(end+1);
			guige_tv.setText(guige);
			xinghao_tv.setText(xinghao);
		}
		tv_name.setText(title);
		
		// 差价
		String olString = detail.getTm_oldPrice();
		String newString = detail.getTm_newPrice();
		// Both prices must be integer strings: "3000" and "2500" give "500元", while "99.5" makes
		// parseInt throw, handler1's catch swallows it, and the contents text below stays unset.
		if (olString != null && !"".equals(olString) && newString != null
				&& !"".equals(newString)) {
			int price = Integer.parseInt(olString)
					- Integer.parseInt(newString);
			tv_new.setText(price + "元");
		}
		detail_tv.setText(detail.getTm_contents());
		detail_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		imageAdapter.notifyDataSetChanged();

	}

	/**
	 * Runs on the scheduler thread, so it only computes the next index and leaves the ViewPager
	 * call to handler on the main thread.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// 图片尚未加载时跳过本次切换
			if (viewPager == null || imageAdapter == null
					|| imageAdapter.getCount() == 0) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Wraps to the first page: with three images the index runs 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imageAdapter.getCount();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * Created on the main thread, so the default Handler uses that thread's looper and
	 * setCurrentItem runs where view changes are allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	/**
	 * 初始化圆点
	 * 
	 * @param size
	 */
	public void initDots(int size) {
		// Each call starts a new list and empties dotLayout, so the new dots replace any earlier
		// ones; each dot is an 8dp square with 3dp on both sides, a 14dp step per dot.
		dots = new ArrayList<View>();
		dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
		dotLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			View dot = new View(this);
			dot.setBackgroundResource(R.drawable.dot_normal);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					DipUtil.dip2px(this, 8), DipUtil.dip2px(this, 8));
			lp.leftMargin = DipUtil.dip2px(this, 3);
			lp.rightMargin = DipUtil.dip2px(this, 3);
			dotLayout.addView(dot, lp);

			dots.add(dot);
		}
	}

	/**
	 * 按图片数量创建图片控件
	 * 
	 * @param imageList
	 */
	public void initImageViews(List<ImageURL> imageList) {
		// Null or empty input adds nothing; otherwise one CENTER_CROP ImageView per entry is
		// appended to imageViews without clearing earlier ones.
		if (imageList == null || imageList.isEmpty()) {
			return;
		}
		int count = imageList.size();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
	}

	// 布局切换监听
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Position of the dot that is currently focused, so the next selection can reset that dot
		 * to normal.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			currentItem = pos;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(pos).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = pos;
		}

	}

	// viewPage适配器
	class ViewPagerAdapter extends PagerAdapter {

		private List<ImageURL> imageUrlList;

		public ViewPagerAdapter(List<ImageURL> imageUrlList) {
			this.imageUrlList = imageUrlList;
		}

		@Override
		public int getCount() {
			return imageUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// matches a page to its view.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = null;
			// Each page gets a new ImageView; the Volley listener shows image_default while the
			// image loads and again if loading fails.
			imageView = new ImageView(ExchangeNewDetailActivity.this);
			container.addView(imageView);

			ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
					R.drawable.image_default, R.drawable.image_default);
			JZApplication
					.getJZApplication()
					.getImageLoader()
					.get(imageUrlList.get(position).image_url, listener);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null) {
				((ImageView) object).setImageDrawable(null);
				container.removeView((View) object);
			}
		}

	}

	/**
	 * View setup for this screen happens in init, which onCreate calls, so this override is left
	 * empty.
	 */
	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ex_d_yuyue_tv:
			// detail stays null until handler1 has parsed a response; the form reads it.
			if (detail == null) {
				break;
			}
			Intent intent = new Intent(mContext, OldChangeNewActivity.class);
			intent.putExtra("TYPE", 0);
			intent.putExtra("OLD_2_NEW", true);
			intent.putExtra("DETAIL", detail);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
