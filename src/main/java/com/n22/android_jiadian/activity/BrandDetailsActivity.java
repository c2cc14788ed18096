/*
 * Displays one brand's details, passed in as a serialized BrandDetail1 under the key BRAND_DETAIL,
 * along with its repair sites. onCreate reads that extra and computes the list area size before
 * initView, because initView needs both to choose where the footer goes. Phone rows dial the
 * number shown beside them, the site link opens a browser, and the map icon passes the whole brand
 * to the map screen. Tapping a site opens its detail screen.
 */
package com.n22.android_jiadian.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.BrandDetails_ListView_Adapter;
import com.n22.android_jiadian.entity.Arround;
import com.n22.android_jiadian.entity.BrandDetail1;
import com.n22.android_jiadian.entity.SiteDetail;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.TLUtil;

/**
 * 品牌详情界面
 *
 */
public class BrandDetailsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	BrandDetails_ListView_Adapter mAdapter;
	ListView mLv;
	private BrandDetail1 brand_detail;
	private TextView tv1, tv2, tv3;
	private ImageButton mapBtn;
	private TextView siteUrl, phone1_tv, phone2_tv, phone3_tv;
	private ImageView brandIco;
	private TextView tv4;
	
	private int contentHeight;// 结果列表部分的高度
	private int itemHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_details);
		Intent intent = getIntent();
		brand_detail = (BrandDetail1) intent
				.getSerializableExtra("BRAND_DETAIL");
		// The list area is the screen height minus 210 dp of fixed layout and a 3 px margin; for
		// example, on a 1920 px screen where 210 dp is 630 px, this gives 1920 - 630 - 3 = 1287.
		contentHeight = DipUtil.getScreenHeight(this) - DipUtil.dip2px(this, 210) - 3;
		// If 100 dp is 300 px, 1287 / 300 truncates to 4, so four or more sites count as filling
		// the screen in the footer test below.
		itemHeight = DipUtil.dip2px(this, 100);
		initView();
	}
	private void initView(){
		mapBtn = (ImageButton) findViewById(R.id.map_ico);
		phone1_tv = (TextView) findViewById(R.id.phone1_tv);
		phone2_tv = (TextView) findViewById(R.id.phone2_tv);
		phone3_tv = (TextView) findViewById(R.id.phone3_tv);
		siteUrl = (TextView) findViewById(R.id.site_url);
		tv1 = (TextView) findViewById(R.id.ppxq_tv_brand_name1);
		tv2 = (TextView) findViewById(R.id.ppxq_tv_brand_name2);
		tv3 = (TextView) findViewById(R.id.ppxq_tv_brand_name3);
		tv4=(TextView) findViewById(R.id.site_url);
		brandIco = (ImageView) findViewById(R.id.ppxq_iv_icon);
		findViewById(R.id.ppxq_tv_phone1).setOnClickListener(this);
		findViewById(R.id.ppxq_tv_phone2).setOnClickListener(this);
		findViewById(R.id.ppxq_tv_phone3).setOnClickListener(this);
		siteUrl.setOnClickListener(this);
		mLv = (ListView) findViewById(R.id.ppxq_lv);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		TextView mTextView = (TextView) findViewById(R.id.tv_title);
		mTextView.setText("品牌详情");
		
		// The view with id site_url, held as both tv4 and siteUrl, shows the brand's computer
		// field, and onClick later reads that same text back as the address to open.
		phone1_tv.setText(brand_detail.hotline);
		tv4.setText(brand_detail.computer);
		phone3_tv.setText(brand_detail.phone);
		tv1.setText(brand_detail.brandName + "热线：");
		tv2.setText(brand_detail.brandName + "电脑：");
		tv3.setText(brand_detail.brandName + "手机：");

		// The default image shows while the logo loads and stays if loading fails; the request
		// asks for a 75 dp square.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(brandIco,
				R.drawable.image_default, R.drawable.image_default);
		JZApplication
				.getJZApplication()
				.getImageLoader()
				.get(brand_detail.imageurl, listener,
						DipUtil.dip2px(this, 75),
						DipUtil.dip2px(this, 75));
		
		mAdapter = new BrandDetails_ListView_Adapter(this);
		
		//// 维修网点的展示
		if (brand_detail.data != null) {
			// An empty list still reaches the adapter after the toast, while a null list leaves
			// the adapter without data.
			if (brand_detail.data.size() == 0) {
				TLUtil.showToast(this, "在保修期内，该品牌没有网点维修站");
			}
			mAdapter.putData(brand_detail.data);
		}
		// 网点数量超过一屏时，尾部视图加在列表底部，否则显示页面上固定的尾部
		if (brand_detail.data != null
				&& brand_detail.data.size() >= contentHeight / itemHeight) {

			View v = getLayoutInflater().inflate(R.layout.brand_detail_foot,
					null);
			// The footer is added before setAdapter below. Older Android versions only accept
			// addFooterView before an adapter is set. It is no site, so it takes no item click.
			mLv.addFooterView(v, null, false);
		} else {
			// With fewer sites than fit, or no site list at all, the fixed footer in the layout is
			// shown instead.
			findViewById(R.id.foot).setVisibility(View.VISIBLE);
		}
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(this);
		
		mapBtn.setOnClickListener(this);
	}
	
	/**
	 * 拨打电话
	 * @param str
	 */
	public void call(String str){
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent intent_call= new Intent();
		intent_call.setAction("android.intent.action.DIAL");
		intent_call.setData(Uri.parse("tel:" + str));
		startActivity(intent_call);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ppxq_tv_phone1:
			// Each branch dials whatever text the matching number view currently shows, with
			// surrounding spaces trimmed.
			String str1 = phone1_tv.getText().toString().trim();
			call(str1);
			break;
		case R.id.ppxq_tv_phone2:
			String str2 = phone2_tv.getText().toString().trim();
			call(str2);
			break;
		case R.id.ppxq_tv_phone3:
			String str3 = phone3_tv.getText().toString().trim();
			call(str3);
			break;
		case R.id.site_url:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			String url = siteUrl.getText().toString().trim();
			if(!"".equals(url)){
				if(!url.startsWith("http://") && !url.startsWith("https://")){
					url = "http://" + url;
				}
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
			
			break;
		case R.id.map_ico:
			//点击地图，进入地图所有网点展示的界面
			Intent intent1 = new Intent(BrandDetailsActivity.this,
					WDAllDetailActivity.class);
			intent1.putExtra("brand_detail", brand_detail);
			startActivity(intent1);
			break;
		case R.id.btn_back :
			finish();
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The footer was added as not selectable, so clicks reach this method only for site rows,
		// and position indexes the adapter's sites.
		SiteDetail siteDeatil = (SiteDetail) mAdapter.getItem(position);
		String imageUrl = brand_detail.imageurl;
		// The detail screen takes an Arround, so the site's name, address, phone, distance and
		// coordinates are copied over along with the brand's logo URL.
		Arround arround = new Arround();
		arround.n_name = siteDeatil.sitename;
		arround.n_adress = siteDeatil.siteaddress;
		arround.n_phone = siteDeatil.sitephone;
		arround.n_imageUrl = imageUrl;
		arround.n_margin = siteDeatil.n_margin;
		arround.n_lat = siteDeatil.n_lat;
		arround.n_lon = siteDeatil.n_lon;
		Intent intent = new Intent(BrandDetailsActivity.this,
				WDDetailActivity.class);
		intent.putExtra("detail", arround);
		startActivity(intent);
	}
}
