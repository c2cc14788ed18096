/*
 * Shows the worker for a housekeeping order passed in the intent as a HomeOrderDetail under
 * "ORDER_DETAIL", lets the user score service attitude and response speed on two RatingBars, and
 * submits a satisfied or unsatisfied review to the "userEvaluation" service. onCreate reads the
 * order before initView, which fills the worker fields from it. A click on either verdict button
 * first sets the satisfaction field and then calls submitReview, which builds the JSON body from
 * the order, both ratings and that field. The reply comes back through the handler, which closes
 * the page when status is 1 and otherwise shows the server's message.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.HomeOrderDetail;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 家政订单评价页面
 * 
 */
public class HomeOrderReviewActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView maintenance_name_tv, miantenance_number_tv,
			maintenance_satisfaction_tv, maintenance_job_tv;
	private Object detail;
	private ImageView headImage;
	private TextView speed_tv, attitude_tv;
	private RatingBar speed_rb, attitude_rb;
	private Button manyi_bt, bumanyi_bt;
	private HomeOrderDetail orderDetail;
	private RatingBar ratingBar;
	private RelativeLayout real_title;

	private String satisfaction, doorCertifaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initView, which reads orderDetail's fields without a null check, so
		// a missing extra makes initView throw.
		orderDetail = (HomeOrderDetail) getIntent().getSerializableExtra(
				"ORDER_DETAIL");
		setContentView(R.layout.activity_order_review);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		headImage = (ImageView) findViewById(R.id.imageView1);
		attitude_rb = (RatingBar) findViewById(R.id.ratingBar1);
		speed_rb = (RatingBar) findViewById(R.id.ratingBar2);
		maintenance_name_tv = (TextView) findViewById(R.id.m_name);
		miantenance_number_tv = (TextView) findViewById(R.id.m_certifaction);
		maintenance_job_tv = (TextView) findViewById(R.id.m_job);
		maintenance_satisfaction_tv = (TextView) findViewById(R.id.m_satisfaction);
		attitude_tv = (TextView) findViewById(R.id.attitude_tv);
		speed_tv = (TextView) findViewById(R.id.speed_tv);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar3);
		real_title = (RelativeLayout) findViewById(R.id.real_title);
		findViewById(R.id.manyi_bt).setOnClickListener(this);
		findViewById(R.id.bumanyi_bt).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		attitude_rb.setOnClickListener(this);
		speed_rb.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.ts_tv);
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.setOnClickListener(this);
		real_title.setVisibility(View.GONE);
		maintenance_name_tv.setText(orderDetail.mname);
		miantenance_number_tv.setText(orderDetail.mdoornumber);
		maintenance_job_tv.setText(orderDetail.companyname);

		attitude_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Stars are doubled and rounded to a whole number for display, so 3.5 stars on the
				// bar shows "7分".
				int mark = Integer.parseInt(new DecimalFormat("0")
						.format(rating * 2));
				attitude_tv.setText(mark + "分");
			}
		});
		speed_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				int mark = Integer.parseInt(new DecimalFormat("0")
						.format(rating * 2));
				speed_tv.setText(mark + "分");
			}
		});
		// star is read as a score out of 10 and is only used when it is all digits: "8" on a
		// 5-star bar gives 8 * 5 / 10 = 4 stars, while "8.5" fails the match and leaves both the
		// bar and the text unset.
		if (orderDetail.star != null && orderDetail.star.matches("^[0-9]+$")) {
			float starInt = Float.parseFloat(orderDetail.star);
			ratingBar.setRating(starInt * ratingBar.getNumStars()
					/ (float) 10);
			maintenance_satisfaction_tv.setText(orderDetail.star + "分");
		}
		// The photo is fetched through the application-wide ImageLoader, with image_default shown
		// while it loads and if it fails.
		if (orderDetail.mheadurl != null) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(headImage,
					R.drawable.image_default, R.drawable.image_default);
			JZApplication.getJZApplication().getImageLoader()
					.get(orderDetail.mheadurl, listener);
		}
	}

	/**
	 * 提交评价
	 */
	public void submitReview() {

		String loadText = getResources()
				.getString(R.string.dialog_submit_review);
		// 创建请求参数对象
		Map<String, String> params = new HashMap<String, String>();

		JSONObject json = new JSONObject();
		// The user id comes from the current login info rather than from the order.
		json.put("userId", LoginUtil.getLoginInfo().getUser_id());
		json.put("ordercode", orderDetail.ordercode);
		json.put("mdoornumber", orderDetail.mdoornumber);
		// Because a float is concatenated, 4 stars is sent as "8.0", not "8".
		json.put("attitude", attitude_rb.getRating() * 2 + "");// 服务态度评分，星级乘2
		json.put("speed", speed_rb.getRating() * 2 + "");// 响应速度评分，星级乘2
		json.put("satisfaction", satisfaction);// 1：满意，0：不满意
		// The whole request body travels as a single "json" parameter.
		params.put("json", json.toJSONString());

		// 发起请求
		HttpUtil.sendHttp(this, handler, loadText, params, "userEvaluation");
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		case R.id.manyi_bt:
			satisfaction = "1";
			submitReview();
			break;
		case R.id.bumanyi_bt:
			// Unsatisfied is refused only when both bars are at their full star count; any lower
			// score on either bar lets it through.
			if (attitude_rb.getRating() == attitude_rb.getNumStars()
					&& speed_rb.getRating() == speed_rb.getNumStars()) {
				Toast.makeText(this, "服务态度和响应速度都为满分的情况下不能投不满意！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			satisfaction = "0";
			submitReview();
			break;
		// 投诉
		case R.id.ts_tv:
			// The complaint screen gets FLAG "1" and the order code, matching the call made from
			// the order details page.
			intent = new Intent(this, ComplainActivity.class);
			intent.putExtra("FLAG", "1");
			intent.putExtra("ORDER_CODE", orderDetail.ordercode);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 消息处理对象
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only messages with what 1000000 are treated as the service reply; all others are
			// ignored.
			if (msg.what == 1000000) {
				try {
					JSONObject json = (JSONObject) msg.obj;
					// getIntValue gives 0 when status is absent, so a reply without status takes
					// the failure branch.
					int status = json.getIntValue("status");
					if (status == 1) {
						TLUtil.showToast(HomeOrderReviewActivity.this,
								getResources()
										.getString(R.string.review_success));
						finish();
					} else {
						TLUtil.showToast(HomeOrderReviewActivity.this,
								json.getString("message"));
					}
				} catch (Exception e) {
					// A malformed reply is only logged; the user gets no message and the page
					// stays open.
					e.printStackTrace();
				}
			}
		}
	};

}
