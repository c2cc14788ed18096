/*
 * Lists a user's registered appliances, loads their pictures through the application's shared
 * Volley ImageLoader, and lets a horizontal swipe reveal a per-row delete button. Rows come either
 * from putData or from requestDate, whose response handler parses the "data" JSON array straight
 * into applianceList and refreshes. A delete posts the appliance id through deleteDate; on a
 * status of 1 its handler shows a toast and calls requestDate to reload the list. The fields x, ux
 * and curDel_btn are shared by all rows, so only the most recently revealed delete button is
 * tracked.
 */
package com.n22.android_jiadian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.ApplianceAddActivity;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.entity.EntryAppliance;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeButlerBaseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<EntryAppliance> applianceList = new ArrayList<EntryAppliance>();
	private Context mContext;
	/**
	 * x holds the touch-down position and ux the touch-up position of the latest gesture on any
	 * row; their difference decides whether a swipe happened.
	 */
	private float x;
	private float ux;

	private UserInfo userIn;

	public HomeButlerBaseAdapter(Context context) {

		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The logged-in user is read once here; deleteDate and requestDate both send its user id,
		// so it stays fixed for the adapter's lifetime.
		userIn = LoginUtil.getLoginInfo();
	}

	public void putData(List<EntryAppliance> appliances) {
		// Entries are copied into this adapter's own list, so later changes to appliances don't
		// show until putData is called again.
		this.applianceList.clear();
		this.applianceList.addAll(appliances);
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return applianceList.size();
	}

	public Object getItem(int position) {
		return applianceList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View view, ViewGroup parent) {

		EntryAppliance entry = applianceList.get(position);

		final ViewHolder holder;

		if (view == null) {
			view = mInflater.inflate(R.layout.home_butler_item, null);

			holder = new ViewHolder();

			holder.tv_username = (TextView) view.findViewById(R.id.username);
			holder.tv_butytime = (TextView) view.findViewById(R.id.buytime);
			holder.tv_productparam = (TextView) view
					.findViewById(R.id.productparam);
			holder.imageView = (ImageView) view.findViewById(R.id.imageview);
			holder.tv_brand = (TextView) view.findViewById(R.id.productBrand);
			holder.btnDel = (Button) view.findViewById((R.id.del));
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		//查看详情
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EntryAppliance entry=applianceList.get(position);
				Intent intent =new Intent(mContext, ApplianceAddActivity.class);
				intent.putExtra("detail", entry);
				mContext.startActivity(intent);
				
			}
		});
	

		// 下载图片
		if (entry.hk_image1 != null) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					holder.imageView, R.drawable.image_default,
					R.drawable.image_default);
			JZApplication.getJZApplication().getImageLoader()
					.get(entry.hk_image1, listener, DipUtil.dip2px(parent.getContext(), 75), DipUtil.dip2px(parent.getContext(), 75));
		} else {
			holder.imageView.setImageDrawable(null);
		}

		holder.tv_username.setText(entry.hk_name);
		// 购买时间
		holder.tv_butytime.setText("购买时间：" + entry.getTime());
		// 产品规格
		holder.tv_productparam.setText("产品规格：" + entry.hk_model);
		// 产品品牌
		holder.tv_brand.setText("品牌：" + entry.hk_brand);

		// 横向滑动显示删除按钮
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The holder is taken from the touched view's tag, so it always belongs to the row
				// actually touched.
				ViewHolder holder = (ViewHolder) v.getTag();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
					// A touch that starts while a delete button is shown only hides that button
					// and consumes the event, so that tap does not open the detail screen.
					if (curDel_btn != null
							&& curDel_btn.getVisibility() == View.VISIBLE) {
						curDel_btn.setVisibility(View.GONE);
						return true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					ux = event.getX();

					if (holder.btnDel != null) {
						// A horizontal shift of more than 20 pixels between down and up counts as
						// a swipe: down at 100 and up at 70 gives 30, so the button appears and
						// becomes curDel_btn; a shift of 20 or less falls through to return false.
						float shift = Math.abs(x - ux);
						if (shift > 20) {
							holder.btnDel.setVisibility(View.VISIBLE);
							curDel_btn = holder.btnDel;
							return true;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});

		holder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (curDel_btn != null) {
					curDel_btn.setVisibility(View.GONE);
				}
				// The row stays until the server answers; this refresh only redraws, and the
				// reload happens in handler1 on success.
				deleteDate(applianceList.get(position).housekeeper_id);
				notifyDataSetChanged();
			}
		});

		return view;
	}

	// 删除家电
	public void deleteDate(String id) {
		// The resource string is the dialog text passed to HttpUtil.sendHttp; the body is one
		// "json" form field holding userId and houseKeeper_Id.
		String str = mContext.getResources()
				.getString(R.string.dialog_get_delete);
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("userId", userIn.getUser_id());
		json.put("houseKeeper_Id", id);
		map.put("json", json.toJSONString());

		HttpUtil.sendHttp(mContext, handler1, str, map, "deleteHouseKeeper");
	}

	/**
	 * 请求 所有家电
	 */
	public void requestDate() {
		String str = mContext.getString(R.string.dialog_get_home_list);
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		json.put("userId", userIn.getUser_id());
		map.put("json", json.toJSONString());

		HttpUtil.sendHttp(mContext, handler, str, map, "queryHouseKeeper");
	}

	// 删除
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			// Only what code 1000000 is handled; an empty "data" string is ignored, otherwise
			// status 1 counts as success and triggers a fresh requestDate.
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				if ("".equals(json.getString("data"))) {

				} else {
					int status = json.getIntValue("status");
					if (status == 1) {
						TLUtil.showToast(mContext,
								"删除家电管家成功");

						// 重新请求数据
						requestDate();

					} else {
						TLUtil.showToast(mContext,
								"删除家电管家失败");
					}

				}

				break;

			}
		}
	};

	
	// 查
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				if ("".equals(json.getString("data"))) {

				} else {
					// Replaces the list reference with the parsed array rather than copying into
					// it; both branches refresh, so an empty array clears the rows.
					applianceList = JSON.parseArray(json.getString("data"),
							EntryAppliance.class);
					if (applianceList != null && !applianceList.isEmpty()) {
						notifyDataSetChanged();
					} else {
						notifyDataSetChanged();
					}
				}

				break;
			}
		}
	};
	/**
	 * The delete button last revealed by a swipe, shared across rows; the next touch-down or
	 * delete click hides it.
	 */
	private Button curDel_btn;

	class ViewHolder {
		TextView tv_username;
		TextView tv_butytime;
		TextView tv_productparam;
		TextView tv_brand;
		ImageView imageView;
		Button btnDel;
		TextView delete;
	}

}
