/*
 * Shows one service order. The ids from the launching intent are sent through HttpUtil as a JSON
 * form field, and the reply arrives on handler, which maps it to an OrderDetail and fills the
 * order, address, fee, technician and rating views. main_content is made visible only after a
 * reply with status "1". onCreate must run initView before setListener, because the back listener
 * uses mBtn_back, which initView looks up. onResume requests the detail again, so the screen
 * refreshes when a screen opened from here returns. The technician, review and complaint actions
 * read orderDetail, which is filled only once a reply has arrived.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.OrderDetail;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;
import com.n22.android_jiadian.view.OrderStatusIcoLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 *
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String order_id;                    //订单ID
    private String order_code;                    //订单编号
    /**
     * Starts as the empty string, but onCreate replaces it with the TYPE extra, which may be null;
     * every comparison puts the literal first, so a null value simply matches neither type.
     */
    private String typeName = "";                    //服务类型
    private TextView class_Tv;                    //产品类别
    private TextView brand_Tv;                    //产品品牌
    private TextView model_Tv;                    //产品型号
    private TextView describ_Tv;                    //故障描述
    private TextView order_Code_Tv;                    //订单编号
    private TextView time_duan;                    //时间段
    private TextView order_time_Tv;                //订单时间
    private TextView order_Statu_Tv;                //订单状态
    private TextView tv_address;//地址
    private RelativeLayout namerela;
    private LinearLayout money;
    private RelativeLayout eLayout;
    private TextView total_Amount_Tv;            //合计金额
    private TextView door_Fee_Tv;                    //上门费
    private TextView check_Fee_Tv;                //检查费
    private TextView parts_Fee_Tv;                //配件费
    private TextView m_name_Tv;                    //师傅姓名
    private TextView m_work_Tv;                    //师傅公司/工种
    private TextView m_Satisfaction_Tv;            //师傅满意度
    private TextView m_Certifaction_Tv;            //师傅上门卡编号
    private RatingBar ratingBar;                    //好评度
    /**
     * Null until the first successful reply, then replaced by each later reply, including the ones
     * fetched from onResume.
     */
    private OrderDetail orderDetail;            //订单类
    private OrderStatusIcoLayout orderStatusLayout;
    private ImageView headImageView;
    private ImageButton mBtn_back;
    ImageView order_state_image;
    TextView mTv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        // ORDER_ID and ORDER_CODE go into the request built by getOrderDetail; TYPE decides in
        // initView and in handler which sections are hidden.
        order_id = getIntent().getStringExtra("ORDER_ID");
        order_code = getIntent().getStringExtra("ORDER_CODE");
        typeName = getIntent().getStringExtra("TYPE");
        // initView must come first: it looks up every view, including mBtn_back used by
        // setListener, and hides sections based on the typeName read just above.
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

        // These five views all open the technician's door-card search, and ts opens the complaint
        // screen; review_bt is wired in initView instead.
        findViewById(R.id.m_certifaction).setOnClickListener(this);
        findViewById(R.id.imageView10).setOnClickListener(this);
        findViewById(R.id.m_name).setOnClickListener(this);
        findViewById(R.id.manlay).setOnClickListener(this);
        findViewById(R.id.m_job).setOnClickListener(this);
        findViewById(R.id.ts).setOnClickListener(this);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what code are ignored, as are replies whose status is not
            // "1"; both leave the views as they were.
            if (msg.what == 1000000) {
                JSONObject json = (JSONObject) msg.obj;
                if ("1".equals(json.getString("status"))) {
                    orderDetail = (OrderDetail) JsonUtil.jsonToObject(json.toString(), OrderDetail.class);
                    order_Code_Tv.setText(orderDetail.ordercode);
                    order_time_Tv.setText(orderDetail.orderwhen);
                    orderStatusLayout.setStatus(orderDetail);
                    order_Statu_Tv.setText(orderDetail.getOrderStatusDesc());
                    time_duan.setText(orderDetail.getCurrTime());
                    class_Tv.setText(orderDetail.productclass);
                    brand_Tv.setText(orderDetail.productbrand);
                    model_Tv.setText(orderDetail.productmodel);
                    // The code and detail parts are joined with no separator. The address is set
                    // only when neither part is missing or empty.
                    if (orderDetail.addrcode != null && !"".equals(orderDetail.addrcode)
                            && orderDetail.addrinfo != null && !"".equals(orderDetail.addrinfo)) {
                        tv_address.setText(orderDetail.addrcode + orderDetail.addrinfo);
                    }
                    // An empty reason shows eLayout; a non-empty one is written into describ_Tv
                    // and hides it. The type check further down then sets eLayout's visibility
                    // again in every case.
                    if (orderDetail.reason == null || "".equals(orderDetail.reason)) {
                        eLayout.setVisibility(View.VISIBLE);
                    } else {
                        describ_Tv.setText(orderDetail.reason);
                        eLayout.setVisibility(View.GONE);
                    }
                    total_Amount_Tv.setText("￥" + orderDetail.sumprice + "元");
                    door_Fee_Tv.setText(orderDetail.doorfee + "元");
                    check_Fee_Tv.setText(orderDetail.maintenancefee + "元");
                    parts_Fee_Tv.setText(orderDetail.partsfee + "元");
                    m_name_Tv.setText(orderDetail.mname);
                    m_Certifaction_Tv.setText(orderDetail.mdoornumber);
                    m_work_Tv.setText(orderDetail.companyname);
                    // Only all-digit scores are used, read as points out of 10: on a 5-star bar a
                    // score of "8" gives 5 * 8 / 10 = 4 stars and the text 8分. Values such as
                    // "8.5" or an empty string leave both the bar and the text untouched.
                    if (orderDetail.star != null && orderDetail.star.matches("^[0-9]+$")) {
                        float star = Float.parseFloat(orderDetail.star);
                        ratingBar.setRating(ratingBar.getNumStars() * star / 10);
                        m_Satisfaction_Tv.setText(orderDetail.star + "分");
                    }
                    // The head picture is requested at 75dp square, converted to pixels, with the
                    // default drawable used both as the placeholder and on error.
                    if (null != orderDetail.mheadurl) {
                        // 获取图片加载实例
                        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                                headImageView, R.drawable.image_default,
                                R.drawable.image_default);
                        // 进行网络图片的加载
                        JZApplication.getJZApplication()
                                .getImageLoader()
                                .get(orderDetail.mheadurl,
                                        listener,
                                        DipUtil.dip2px(OrderDetailsActivity.this, 75),
                                        DipUtil.dip2px(OrderDetailsActivity.this, 75));
                    }
                    // Statuses below 2 hide per_lay, and higher statuses show it; the complaint
                    // entry ts is made visible in both branches.
                    if (orderDetail.orderstatus < 2) {
                        findViewById(R.id.per_lay).setVisibility(View.GONE);
                        findViewById(R.id.ts).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.per_lay).setVisibility(View.VISIBLE);
                        findViewById(R.id.ts).setVisibility(View.VISIBLE);
                    }

                    // The review section appears only at status 3 or above while rating is still
                    // "0"; the next check hides it again for the two types, as initView already
                    // did.
                    if (orderDetail.orderstatus >= 3 && "0".equals(orderDetail.rating)) {
                        findViewById(R.id.rev_lay).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.rev_lay).setVisibility(View.GONE);
                    }
                    if ("家电回收".equals(typeName) || "家电延保".equals(typeName)) {
                        findViewById(R.id.rev_lay).setVisibility(View.GONE);
                    }
                    if ("家电延保".equals(typeName) || "家电回收".equals(typeName)) {
                        time_duan.setVisibility(View.GONE);
                        eLayout.setVisibility(View.GONE);
                    } else {
                        time_duan.setVisibility(View.VISIBLE);
                        eLayout.setVisibility(View.VISIBLE);
                    }
                    // Revealed only here, so a failed or ignored reply leaves the content as the
                    // layout set it.
                    findViewById(R.id.main_content).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.m_certifaction:
            case R.id.m_name:
            case R.id.m_job:
            case R.id.imageView10:
            case R.id.manlay:
                // Before the first reply orderDetail is null, and these clicks do nothing.
                if (null != orderDetail) {
                    intent = new Intent(OrderDetailsActivity.this, PersonDoorCardSearchActivity.class);
                    intent.putExtra("code", orderDetail.mdoornumber);
                    startActivity(intent);
                }
                break;
            case R.id.review_bt:
                intent = new Intent(OrderDetailsActivity.this, OrderReviewActivity.class);
                // The whole OrderDetail travels as an extra; OrderReviewActivity reads it with
                // getSerializableExtra and uses its fields straight away.
                intent.putExtra("ORDER_DETAIL", orderDetail);
                startActivity(intent);
                break;
            case R.id.ts:
                intent = new Intent(this, ComplainActivity.class);
                intent.putExtra("ORDER_CODE", orderDetail.ordercode);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail() {
        // The request carries a single "json" form field holding {"orderId": order_id, "ordercode":
        // order_code}; TradeActivity hands on only the code. The reply comes back to handler.
        String tip = this.getResources().getString(R.string.dialog_get_account_balance);
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("orderId", order_id);
        json.put("ordercode", order_code);
        params.put("json", json.toJSONString());
        HttpUtil.sendHttp(this, handler, tip, params, "getOrderDtail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh launch sends the request from both.
        // On return from OrderReviewActivity, it picks up the new rating and status.
        getOrderDetail();
    }

    @Override
    public void initView() {
        // review_bt gets its listener here rather than in setOnBackListener; both paths end in the
        // same onClick.
        findViewById(R.id.review_bt).setOnClickListener(this);
        eLayout = (RelativeLayout) findViewById(R.id.error);
        order_Code_Tv = (TextView) findViewById(R.id.tv16);
        order_time_Tv = (TextView) findViewById(R.id.tv14);
        order_Statu_Tv = (TextView) findViewById(R.id.tv12);
        class_Tv = (TextView) findViewById(R.id.class_tv);
        brand_Tv = (TextView) findViewById(R.id.brand_tv);
        model_Tv = (TextView) findViewById(R.id.model_tv);
        describ_Tv = (TextView) findViewById(R.id.tv10);
        door_Fee_Tv = (TextView) findViewById(R.id.tv2);
        check_Fee_Tv = (TextView) findViewById(R.id.tv4);
        parts_Fee_Tv = (TextView) findViewById(R.id.tv6);
        total_Amount_Tv = (TextView) findViewById(R.id.tv8);
        m_name_Tv = (TextView) findViewById(R.id.m_name);
        m_Satisfaction_Tv = (TextView) findViewById(R.id.m_satisfaction);
        m_Certifaction_Tv = (TextView) findViewById(R.id.m_certifaction);
        m_work_Tv = (TextView) findViewById(R.id.m_job);
        order_state_image = (ImageView) findViewById(R.id.imageView1);
        orderStatusLayout = (OrderStatusIcoLayout) findViewById(R.id.ico_layout);
        headImageView = (ImageView) findViewById(R.id.imageView10);
        time_duan = (TextView) findViewById(R.id.time_duan);
        mBtn_back = (ImageButton) findViewById(R.id.btn_back);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar2);
        tv_address = (TextView) findViewById(R.id.tvv16);
		namerela=(RelativeLayout)findViewById(R.id.namerela);
		money=(LinearLayout) findViewById(R.id.relay5);
	// For the two types named here, the technician row, the fee block and the review section are
	// hidden before any data arrives; handler hides rev_lay again for them after each reply.
	if("家电回收".equals(typeName)||"家电延保".equals(typeName)){
			namerela.setVisibility(View.GONE);
			money.setVisibility(View.GONE);
			findViewById(R.id.rev_lay).setVisibility(View.GONE);
        }
    }
}
