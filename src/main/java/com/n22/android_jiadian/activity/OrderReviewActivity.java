/*
 * Lets the user rate an order's technician. The OrderDetail extra fills the technician name, card
 * number, company, overall score and head picture, and two rating bars score attitude and speed,
 * each showing its value doubled as points beside it. Pressing satisfied or dissatisfied sets
 * satisfaction to "1" or "0" and then posts the scores, order code, card number and user id
 * through HttpUtil. handler closes the screen on status 1, or otherwise toasts the server's
 * message.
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.OrderDetail;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单评价
 *
 */
public class OrderReviewActivity extends BaseActivity implements View.OnClickListener {

    private TextView maintenance_name_tv;//师傅姓名
    private OrderDetail orderDetail;//订单详情实体类
    /**
     * Set to "1" or "0" by onClick just before submitReview, which sends it as is.
     */
    private String satisfaction;
    private TextView miantenance_number_tv;//上门卡编号
    private TextView maintenance_job_tv;//职位
    private TextView maintenance_satisfaction_tv;//满意度
    private ImageView headImage;//头像
    private RatingBar attitude_rb;//态度
    private RatingBar speed_rb;//速度
    private RatingBar ratingBar;//满意度
    private TextView attitude_tv;
    private TextView speed_tv;
    private String doorCertifaction;
    private Button bumanyi_bt;
    private Button manyi_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which dereferences orderDetail at once, so the activity needs the
        // ORDER_DETAIL extra in order to start.
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("ORDER_DETAIL");
        setContentView(R.layout.activity_order_review);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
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

        findViewById(R.id.manyi_bt).setOnClickListener(this);
        findViewById(R.id.bumanyi_bt).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        attitude_rb.setOnClickListener(this);
        speed_rb.setOnClickListener(this);
        // The complaint link is underlined by setting the paint flags directly; setFlags replaces
        // whatever flags the paint already had.
        TextView tv = (TextView) findViewById(R.id.ts_tv);
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.setOnClickListener(this);

        maintenance_name_tv.setText(orderDetail.mname);
        miantenance_number_tv.setText(orderDetail.mdoornumber);
        maintenance_job_tv.setText(orderDetail.companyname);
        attitude_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // DecimalFormat("0") rounds rating * 2 to a whole number, half-even by default:
                // 3.5 stars becomes "7" and the label reads 7分.
                DecimalFormat format = new DecimalFormat("0");
                int fenshu = Integer.parseInt(format.format(rating * 2));
                attitude_tv.setText(fenshu + "分");
            }
        });
        speed_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                DecimalFormat format = new DecimalFormat("0");
                int fenshu = Integer.parseInt(format.format(rating * 2));
                speed_tv.setText(fenshu + "分");
            }
        });
        // Same rule as the detail screen: an all-digit score out of 10 is scaled to the bar's star
        // count, so "6" on a 5-star bar gives 3 stars.
        if (orderDetail.star != null && orderDetail.star.matches("^[0-9]+$")) {
            float star = Float.parseFloat(orderDetail.star);
            ratingBar.setRating(ratingBar.getNumStars() * star / 10);
            maintenance_satisfaction_tv.setText(orderDetail.star + "分");
        }
        // Unlike the detail screen, no target size is passed to the loader here.
        if (null != orderDetail.mheadurl) {
            // 获取图片加载实例
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                    headImage, R.drawable.image_default,
                    R.drawable.image_default);
            // 进行网络图片的加载
            JZApplication
                    .getJZApplication()
                    .getImageLoader()
                    .get(orderDetail.mheadurl,
                            listener);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what != 1000000) {
                return;
            }
            // Any exception while reading the reply is caught and only printed, which leaves the
            // screen open with no toast.
            try {
                JSONObject json = (JSONObject) msg.obj;
                int status = json.getIntValue("status");
                if (status == 1) {
                    TLUtil.showToast(OrderReviewActivity.this, getResources().getString(R.string.review_success));
                    // Finishing lets the launching screen resume; OrderDetailsActivity fetches the
                    // order again in its onResume.
                    finish();
                } else {
                    TLUtil.showToast(OrderReviewActivity.this, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 提交评价
     */
    public void submitReview() {
        String tip = this.getResources().getString(R.string.dialog_submit_review);
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("userId", LoginUtil.getLoginInfo().getUser_id());
        json.put("ordercode", orderDetail.ordercode);
        json.put("mdoornumber", orderDetail.mdoornumber);
        // Scores are sent doubled as float text, so 3.5 stars gives "7.0", while the label beside
        // the bar shows 7.
        json.put("attitude", attitude_rb.getRating() * 2 + "");
        json.put("speed", speed_rb.getRating() * 2 + "");
        json.put("satisfaction", satisfaction);
        params.put("json", json.toJSONString());
        HttpUtil.sendHttp(this, handler, tip, params, "userEvaluation");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.manyi_bt:
                satisfaction = "1";
                submitReview();
                break;
            case R.id.bumanyi_bt:
                // Dissatisfied is refused with a toast when both bars sit at their maximum;
                // satisfaction then stays unchanged and nothing is sent.
                if (attitude_rb.getRating() == attitude_rb.getNumStars() && speed_rb.getRating() == speed_rb.getNumStars()) {
                    Toast.makeText(OrderReviewActivity.this, "服务态度和响应速度都为满分的情况下不能投不满意！", Toast.LENGTH_SHORT).show();
                    return;
                }
                satisfaction = "0";
                submitReview();
                break;
            case R.id.ts_tv:
                Intent intent = new Intent(this, ComplainActivity.class);
                intent.putExtra("ORDER_CODE", orderDetail.ordercode);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
