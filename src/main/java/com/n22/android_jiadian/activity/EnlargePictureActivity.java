package com.n22.android_jiadian.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.ImageUtil;

import java.io.File;

/**
 * Shows the image at the "picPath" URL or local file path; tapping it closes the screen.
 */
public class EnlargePictureActivity extends BaseActivity{
	private ImageView mImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showpicture);
		// mImageView must be bound before the image listener is created below.
		initView();
		
		String url = this.getIntent().getStringExtra("picPath");
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		

		// A local file (e.g. a photo just taken) is decoded directly, sampled to the screen size.
		if (new File(url).isFile()) {
			mImageView.setImageBitmap(ImageUtil.decodeSampledBitmapFromResource(url, width, height));
			return;
		}
		// The default drawable is shown while loading and again if the load fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(mImageView, R.drawable.image_default, R.drawable.image_default);         
		// The screen size is already in pixels and is passed through dip2px before being used as
		// the decode bounds.
		JZApplication.getJZApplication().getImageLoader().get(url, listener, DipUtil.dip2px(this, width), DipUtil.dip2px(this, height)); 
	}
	
	@Override
	public void initView(){
		mImageView = (ImageView) this.findViewById(R.id.pic);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EnlargePictureActivity.this.finish();
			}
		});
	}
}
