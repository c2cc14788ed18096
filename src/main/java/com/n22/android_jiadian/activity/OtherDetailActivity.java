/*
 * Shows one service item passed in the intent as a serializable detail: a title, a picture scaled
 * to screen width, its memo, its date and an action button. initData reads the extras, stores the
 * item's appId in the application's key-value store, and loads either a remote picture through the
 * shared Volley ImageLoader or the bundled default image. The button label and the click action
 * both depend on serviceType. The detail field is set in initData and read again in onClick.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.AppModelDetail;
import com.n22.android_jiadian.util.DipUtil;

public class OtherDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTitleView;
	private ImageView mImageView;
	private TextView mTextView;
	private Button mButton;
	private TextView mDateView;
	/**
	 * Null when the intent has no "detail" extra; then no content is filled in and the action
	 * button does nothing.
	 */
	private AppModelDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_detail);
		initView();
		initData();
	}
	
	@Override
	public void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mImageView = (ImageView) findViewById(R.id.image);
		mTextView = (TextView) findViewById(R.id.text);
		mButton = (Button) findViewById(R.id.yuyue_btn);
		mDateView = (TextView) findViewById(R.id.date_text);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.phone_im).setOnClickListener(this);
		mButton.setOnClickListener(this);
	}
	
	public void initData() {
		// Every branch sets the view height to imageHeight * width / imageWidth to keep the aspect
		// ratio, e.g. a 600x400 picture on a 1080-wide screen gets height 400*1080/600 = 720.
		final int width = DipUtil.getScreenWidth(this);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		
		detail = (AppModelDetail) getIntent().getSerializableExtra("detail");
		String title = getIntent().getStringExtra("title");
		
		if(title != null){
			mTitleView.setText(title + "详情");
		}
		
		if (detail != null) {
			// Runs for every detail that is opened, with or without a picture, keyed by appId with
			// the value from getUpdateTime.
			JZApplication.getJZApplication().getKv().put(detail.appId,detail.getUpdateTime().getTime());

			// Only absolute http or https addresses go to the network loader; anything else,
			// including null, uses the default drawable.
			if ((detail.pictures != null)
					&& ((detail.pictures.startsWith("http://"))||(detail.pictures.startsWith("https://")))) {
				ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						// The decoded bitmap is thrown away; the call is made so options.outWidth
						// and outHeight hold the default image's size for the height ratio.
						BitmapFactory.decodeResource(getResources(),
								R.drawable.image_default, options);
						mImageView.getLayoutParams().height = options.outHeight
								* width / options.outWidth;
						mImageView.setImageResource(R.drawable.image_default);

					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						// Volley can call onResponse with a null bitmap before the download
						// finishes, so the default image shows until a later call delivers the
						// picture.
						if (response.getBitmap() != null) {

							Bitmap b = response.getBitmap();
							
							mImageView.getLayoutParams().height = b.getHeight()*width/b.getWidth();
							
							mImageView.setImageBitmap(response.getBitmap());
						} else {

							BitmapFactory.decodeResource(getResources(),
									R.drawable.image_default, options);
							mImageView.getLayoutParams().height = options.outHeight
									* width / options.outWidth;
							mImageView.setImageResource(R.drawable.image_default);

						}
					}
				};
				JZApplication.getJZApplication().getImageLoader()
						.get(detail.pictures, listener);
			} else {

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.image_default);
				mImageView.getLayoutParams().height = bitmap.getHeight()*width/bitmap.getWidth();
				mImageView.setImageBitmap(bitmap);
			}
			if (detail.memo != null) {
				mTextView.setText(detail.memo);
			}
			// Any serviceType other than 2 is labelled as an appointment, but onClick acts only
			// for 1 and 2.
			if(detail.serviceType == 2){
				mButton.setText("订购");
			} else {
				mButton.setText("预约");
			}
			
			if (detail.updateTime != null) {
				mDateView.setText(detail.updateTime);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.phone_im:
			callPhone();
			break;
		case R.id.yuyue_btn:

			if (detail != null) {
				if (detail.serviceType == 2) {// 订购
					if (detail.orderLink != null) {

						Intent intent = new Intent();

						intent.setAction("android.intent.action.VIEW");

						if (!detail.orderLink.startsWith("http://")
								&& !detail.orderLink.startsWith("https://")) {
							detail.orderLink = "http://" + detail.orderLink;
						}
						Uri content_url = Uri
								.parse(detail.orderLink);
						intent.setData(content_url);

						startActivity(intent);
					} else {
						Toast.makeText(this, "没有订购链接！", Toast.LENGTH_SHORT)
								.show();
					}

				} else if (detail.serviceType == 1) {// 预约
					Intent intent = new Intent(this,
							OtherSubscribeActivity.class);
					intent.putExtra("model_id", detail.appId);
					startActivity(intent, true, false);
				}
			}

			break;
		default:
			break;
		}
	}
}
