/*
 * Displays one appliance record received entirely through intent extras: name, brand, model,
 * purchase time, a number and up to three image URLs. initView sizes the image row from the screen
 * width, fills the text fields and asks the application's shared Volley ImageLoader for each
 * image. Tapping an image opens EnlargePictureActivity with that URL, or shows a toast when the
 * URL is empty.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.DipUtil;

public class ApplianceDetalActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String CACHE_DIR = "/jiazheng/images/";
	
	private ImageView mImg1, mImg2, mImg3;
	
	private TextView mAircondition, mBrand, mModel, time_text, mNum;
	
	private int tagid = 0;
	
	/**
	 * The empty-string defaults are overwritten in onCreate by getStringExtra, which returns null
	 * for missing extras, so these fields may be null afterwards.
	 */
	private String img1 = "", img2 = "", img3 = "", model, name, time,
			textBrand, num;
	
	boolean status = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appliance_detail);
		
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		time = intent.getStringExtra("time");
		textBrand = intent.getStringExtra("textBrand");
		model = intent.getStringExtra("model");
		img1 = intent.getStringExtra("img1");
		img2 = intent.getStringExtra("img2");
		img3 = intent.getStringExtra("img3");
		num = intent.getStringExtra("num");
		
		initView();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sm_iv_back:
			finish();
			break;
		case R.id.iv1:
		enlargePicture(img1);
			break;
		case R.id.iv2:
			enlargePicture(img2);
			break;
		case R.id.iv3:
			enlargePicture(img3);
			break;
		}
	}
	
	private void enlargePicture(String url) {
		// isEmpty treats both null and "" as no picture, so a missing extra gives the toast
		// instead of an empty intent.
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(ApplianceDetalActivity.this, "无图片", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(ApplianceDetalActivity.this,
					EnlargePictureActivity.class);
			intent.putExtra("picPath", url);
			startActivity(intent);
		}
	}
	
	@Override
	public void initView() {
		// Splits the screen width, less 40dp, into three equal items; e.g. a width of 1080 with
		// dip2px returning 120 gives (1080-120)/3 = 320.
		int itemWidth = (DipUtil.getScreenWidth(this) - DipUtil
				.dip2px(this, 40)) / 3;
		// Keeps a 184:164 width-to-height ratio; multiplying before dividing avoids integer
		// truncation, so 320 gives 52480/184 = 285.
		int itemHeight = itemWidth * 164 / 184;
		findViewById(R.id.layout_img).getLayoutParams().height = itemHeight;
		
		mAircondition = (TextView) findViewById(R.id.aircondition);
		findViewById(R.id.sm_iv_back).setOnClickListener(this);
		
		mBrand = (TextView) findViewById(R.id.et_brand);
		mModel = (TextView) findViewById(R.id.et_model);
		time_text = (TextView) findViewById(R.id.tv_buy_time);
		mImg1 = (ImageView) findViewById(R.id.iv1);
		mImg2 = (ImageView) findViewById(R.id.iv2);
		mImg3 = (ImageView) findViewById(R.id.iv3);
		mNum = (TextView) findViewById(R.id.m_num);
		
		mImg1.setOnClickListener(this);
		mImg2.setOnClickListener(this);
		mImg3.setOnClickListener(this);
		
		mAircondition.setText(name == null ? "" : name);
		mBrand.setText(textBrand == null ? "" : textBrand);
		mModel.setText(model == null ? "" : model);
		// Only the first 10 characters of the time are shown; strings shorter than 10 are shown
		// whole and null becomes empty.
		time_text.setText(time == null ? "" : (time.length() >= 10 ? time
				.substring(0, 10) : time));
		mNum.setText(num == null ? "" : num);
		
		// 调用ImageLoader方法获取图片
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(mImg1,
				R.drawable.image_default, R.drawable.image_default);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(mImg2,
				R.drawable.image_default, R.drawable.image_default);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(mImg3,
				R.drawable.image_default, R.drawable.image_default);
		// Requests are decoded to at most 90dp square, matching the thumbnail size, rather than at
		// full resolution.
		JZApplication.getJZApplication().getImageLoader()
				.get(img1, listener1, DipUtil.dip2px(this, 90), DipUtil.dip2px(this, 90));
		JZApplication.getJZApplication().getImageLoader()
				.get(img2, listener2, DipUtil.dip2px(this, 90), DipUtil.dip2px(this, 90));
		JZApplication.getJZApplication().getImageLoader()
				.get(img3, listener3, DipUtil.dip2px(this, 90), DipUtil.dip2px(this, 90));
	}
	
}
