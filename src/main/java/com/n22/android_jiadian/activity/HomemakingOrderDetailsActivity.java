/*
 * Loads one housekeeping order by the "ORDER_ID" extra through the "getThouseKeepingOrderDtail"
 * service and fills the page when the reply reaches the handler. onCreate binds the views in
 * initView, starts the request, then attaches click listeners. orderDetail stays null until a
 * reply with status "1" is parsed; after that it is passed on to the review screen, the door-card
 * search and the complaint screen. The same reply also decides which sections appear: the review
 * button is hidden once the order has a numeric star score, the per_lay section is shown from
 * status 2, and the rev_lay area from status 3.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.HomeOrderDetail;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;
import com.n22.android_jiadian.view.OrderStatusIcoLayout;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 家政订单详情
 *
 *
 */
public class HomemakingOrderDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	//编号。时间。状态。服务类型。服务内容。订单金额
	private TextView order_Code_Tv , order_time_Tv , order_Statu_Tv , describ_Tv ,
			total_Amount_Tv , m_work_Tv, m_name_Tv ,m_Satisfaction_Tv ,
			m_Certifaction_Tv , time_duan,tv_address;
	private HomeOrderDetail orderDetail;
	private TextView class_Tv;
	private TextView complain_Tv;
	private RatingBar ratingBar;
	ImageView order_state_image;
	private String order_id;
	private ImageButton mBtn_back;

	TextView mTv_title;
	private OrderStatusIcoLayout orderStatusLayout;
	private ImageView headImageView;
	private View manLay;
	private String order_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemar_order_detail);
		order_id = getIntent().getStringExtra("ORDER_ID");
		order_code = getIntent().getStringExtra("ORDER_CODE");
		initView();
		getOrderDetail();
		setListener();
	}

	private void setListener() {
		setOnBackListener();
	}
	
	private void setOnBackListener() {
		mBtn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each part of the worker block, including the photo, is routed to onClick, which opens
		// the same door-card search.
		findViewById(R.id.m_certifaction).setOnClickListener(this);
		findViewById(R.id.imageView10).setOnClickListener(this);
		findViewById(R.id.m_name).setOnClickListener(this);
		findViewById(R.id.manlay).setOnClickListener(this);
		findViewById(R.id.m_job).setOnClickListener(this);
		findViewById(R.id.ts).setOnClickListener(this);
	}

	//点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_name:
		case R.id.m_certifaction:
		case R.id.m_job:
		case R.id.manlay:
		case R.id.imageView10:
			// orderDetail is null until a successful reply arrives, so taps before then do
			// nothing.
			if (orderDetail != null) {
				Intent intent = new Intent(this, PersonDoorCardSearchActivity.class);
				intent.putExtra("code", orderDetail.ordercode);
				startActivity(intent);
			}
			break;
		case R.id.ts:
            Intent intent = new Intent(this, ComplainActivity.class);
            intent.putExtra("FLAG", "1");
            intent.putExtra("ORDER_CODE", orderDetail.ordercode);
            startActivity(intent);
			break;
		case R.id.review_bt:
			// This reuses the intent variable declared in the case above, which is legal because
			// the whole switch shares one scope.
			intent = new Intent(this, HomeOrderReviewActivity.class);
			// HomeOrderDetail goes across as a Serializable extra, which HomeOrderReviewActivity
			// reads back with getSerializableExtra under the same "ORDER_DETAIL" key.
			intent.putExtra("ORDER_DETAIL", orderDetail);
			startActivity(intent);
			break;
		}
	}
	

	@Override
	public void initView() {
		// The review button is wired here; the other click targets are wired later in
		// setOnBackListener.
		findViewById(R.id.review_bt).setOnClickListener(this);
		order_Code_Tv  = (TextView) findViewById(R.id.tv16);
		order_time_Tv  = (TextView) findViewById(R.id.tv14);
		order_Statu_Tv = (TextView) findViewById(R.id.tv12);
		class_Tv       = (TextView) findViewById(R.id.class_tv);
		describ_Tv     = (TextView) findViewById(R.id.tv10);
		total_Amount_Tv= (TextView) findViewById(R.id.tv8);
		//维修人员信息
		m_name_Tv         = (TextView) findViewById(R.id.m_name);
		m_Satisfaction_Tv = (TextView) findViewById(R.id.m_satisfaction);
		m_Certifaction_Tv = (TextView) findViewById(R.id.m_certifaction);
		m_work_Tv         = (TextView) findViewById(R.id.m_job);
		order_state_image =  (ImageView) findViewById(R.id.imageView1);
		orderStatusLayout = (OrderStatusIcoLayout) findViewById(R.id.ico_layout);
		headImageView = (ImageView) findViewById(R.id.imageView10);
		time_duan  = (TextView) findViewById(R.id.time_duan);
		mBtn_back  = (ImageButton) findViewById(R.id.btn_back);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar2);
		manLay = findViewById(R.id.man_info_lay);
		tv_address = (TextView) findViewById(R.id.tvv16);
	}

	/**
	 * A null date gives an empty string; otherwise only the day part is kept in yyyy-MM-dd form.
	 */
	public String formatTime(Date time) {
		String curr = "" ;
		if (time != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			curr = sdf.format(time);
		}
		return curr;
	}
	/**
	 * Only hour and minute go inside the brackets; a null time still returns the bracketed label
	 * with nothing after the colon.
	 */
	public String getCurrTime(Date time) {
		String curr = "（上门服务时间：" ;
		if (time != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm"); 
			curr = curr + sdf.format(time);
		}
		return curr + "）";
	}
	/**
	 * "#0.#" keeps at most one decimal and drops a trailing zero, so 12.0 becomes "12" and 0.5
	 * stays "0.5".
	 */
	public String formatDouble(double num) {
		DecimalFormat df =  new DecimalFormat ("#0.#");  
		return df.format(num);
	}
	
	/**
	 * 消息处理对象
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Everything below runs only for a reply with what 1000000 and status "1"; on any
			// other reply main_content is not made visible here.
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				// status is compared as text, so a string "1" and a number 1 both pass through
				// getString.
				if ("1".equals(json.getString("status"))) {
					// The whole reply object is mapped onto HomeOrderDetail, so its fields are
					// expected at the top level of the JSON.
					orderDetail = JsonUtil.jsonToObject(json.toString(), HomeOrderDetail.class);
					order_Code_Tv.setText(orderDetail.ordercode);
					order_time_Tv.setText(orderDetail.orderwhen);
					orderStatusLayout.setStatus(orderDetail);
					order_Statu_Tv.setText(orderDetail.getOrderStatusDesc());
					time_duan.setText(orderDetail.getCurrentVisitTime());
					class_Tv.setText(orderDetail.getServerType());//服务类型
					describ_Tv.setText(orderDetail.SERVICE_CONTENT);//服务内容
					total_Amount_Tv.setText("￥"+orderDetail.sumprice+"元");
					m_name_Tv.setText(orderDetail.getMname());
					m_Certifaction_Tv.setText(orderDetail.getMdoornumber());
					m_work_Tv.setText(orderDetail.getCompanyname());
					
					// The address is shown only when neither part is missing or empty. The two
					// parts are joined with no separator.
					if(orderDetail.addrcode != null && !"".equals(orderDetail.addrcode) && orderDetail.addrinfo != null && !"".equals(orderDetail.addrinfo)){//用户地址信息
						tv_address.setText(orderDetail.addrcode + orderDetail.addrinfo);
					}
					// A numeric star means the order has already been rated, so the review button
					// is hidden; otherwise it is shown. As on the review page, "8" becomes 8 * 5 /
					// 10 = 4 stars on a 5-star bar.
					if (orderDetail.star != null && orderDetail.star.matches("^[0-9]+$")) {	
						float starInt = Float.parseFloat(orderDetail.star);
						ratingBar.setRating(starInt * ratingBar.getNumStars() / (float) 10);
						m_Satisfaction_Tv.setText(orderDetail.star + "分");
					
						findViewById(R.id.review_bt).setVisibility(View.GONE);
					} else {
						findViewById(R.id.review_bt).setVisibility(View.VISIBLE);
					}
					if(orderDetail.mheadurl != null) {
						ImageLoader.ImageListener listener = ImageLoader.getImageListener(headImageView, R.drawable.image_default, R.drawable.image_default);
						// The photo is requested at 75dp square, converted to pixels for this
						// screen's density.
						JZApplication.getJZApplication().getImageLoader().get(orderDetail.mheadurl, listener, DipUtil.dip2px(HomemakingOrderDetailsActivity.this, 75), DipUtil.dip2px(HomemakingOrderDetailsActivity.this, 75));
					}
					// manLay is hidden in both branches; only per_lay depends on the status,
					// hidden below 2 and shown from 2 up.
					if (orderDetail.orderstatus < 2) {
						manLay.setVisibility(View.GONE);
						findViewById(R.id.per_lay).setVisibility(View.GONE);
					} else {
						manLay.setVisibility(View.GONE);
						findViewById(R.id.per_lay).setVisibility(View.VISIBLE);
					}
					findViewById(R.id.ts).setVisibility(View.VISIBLE);
					// The review area is only ever turned on here, from status 3 up; below that it
					// keeps its layout visibility.
					if (orderDetail.orderstatus >= 3) {
						findViewById(R.id.rev_lay).setVisibility(View.VISIBLE);
					}
					findViewById(R.id.main_content).setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * 根据订单编码查询订单详情
	 */
	public void getOrderDetail() {

		try {
			String loadText = getResources().getString(
					R.string.dialog_get_account_balance);
			// 创建请求参数对象
			Map<String, String> params = new HashMap<String, String>();

			JSONObject json = new JSONObject();
			json.put("orderId", order_id);
			// The JSON is URL-encoded as UTF-8 before it goes into the parameter map; an encoding
			// or request error is caught below and only logged.
			params.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
			// 发起请求
			HttpUtil.sendHttp(this, handler, loadText, params, "getThouseKeepingOrderDtail");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
