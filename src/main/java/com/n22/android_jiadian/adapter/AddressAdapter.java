/*
 * Binds a list of saved addresses to swipe-to-delete rows and keeps the application's stored
 * "ADDRESS" entry in step with the chosen one. Binding a row whose select flag is "1" highlights
 * it and writes it to the application's key-value store. Tapping a row passes it to the static
 * listener, sends updateAddress with its id and keeps it in temp1, so that updateHandler can store
 * it and finish the activity on success. A horizontal swipe reveals that row's delete button; a
 * successful deleteAddress clears the application's address and refetches the list through
 * getAdress, whose handler replaces addressList.
 */
package com.n22.android_jiadian.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.entity.Address;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 用户常用地址列表适配器
 * 
 */
@SuppressLint("ResourceAsColor")
public class AddressAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before any data arrives; putData and the query handler
	 * replace the reference rather than copying into it.
	 */
	private List<Address> addressList = new ArrayList<Address>();
	private Context mContext;
	private LayoutInflater mInflater;
	private UserInfo userIn;
	/**
	 * Delete button most recently revealed by a swipe, shared by all rows so that at most one
	 * tracked button is open; the next ACTION_DOWN on any row hides it.
	 */
	private Button curDel_btn;
	/**
	 * X coordinate of the last ACTION_DOWN, shared by every row's touch listener and compared with
	 * ux on ACTION_UP.
	 */
	private float x;
	private float ux;
	/**
	 * Address tapped last; updateHandler reads it on success, so it has to be set before that
	 * response is handled, and it is cleared once written.
	 */
	private Address temp1 = null;
	/**
	 * Static, so one listener is shared by every AddressAdapter instance until replaced through
	 * setAddressManagementListener.
	 */
	public static AddressManagementListener addressManagementListener;
	private Activity activity;
	/**
	 * 
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param activity
	 *            所在页面
	 */
	public AddressAdapter(final Context context, Activity activity) {
		mContext = context;
		this.activity = activity;
		// Login info is read once here; getAdress later takes the user id from this snapshot.
		userIn = LoginUtil.getLoginInfo();
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return this.addressList != null ? this.addressList.size() : 0;
	}

	
	
	public void putData(List<Address> list) {
		addressList.clear();
		addressList = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list reference is null; an out-of-range position still throws
		// from List.get.
		return this.addressList != null ? this.addressList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when no recycled view is offered; the holder cached in the
		// tag saves the findViewById lookups on reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.address_item, null);
			holder = new ViewHolder();
			/** 得到各个控件的对象 */
			holder.views = convertView.findViewById(R.id.linear);
			holder.name = (TextView) convertView.findViewById(R.id.address_name);
			holder.number = (TextView) convertView
					.findViewById(R.id.address_phone);
			holder.area = (TextView) convertView.findViewById(R.id.address_area);
			holder.address = (TextView) convertView.findViewById(R.id.address_address);
			holder.btnDel = (Button) convertView.findViewById(R.id.del);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		// Hidden on every bind so a recycled row does not keep a delete button revealed for an
		// earlier position.
		holder.btnDel.setVisibility(View.GONE);

		if (addressList != null && addressList.size() != 0) {
			holder.name.setText(addressList.get(position).getA_name());
			holder.number.setText(addressList.get(position).getA_phone()
					);
			holder.area.setText(addressList.get(position).getA_area());
			holder.address.setText(addressList.get(position).getA_address());
			// A select flag of "1" marks the default address: the row gets the highlight colour
			// and both markers, and the address is stored as a JSON tree under "ADDRESS" whenever
			// the row is bound.
			if (addressList.get(position).getA_select().equals("1")) {
				holder.views.setBackgroundColor(parent.getContext()
						.getResources().getColor(R.color.add_select_1));
				holder.views.findViewById(R.id.add_bar).setVisibility(View.VISIBLE);
				holder.views.findViewById(R.id.add_good).setVisibility(View.VISIBLE);
				JZApplication.getJZApplication().getKv().put("ADDRESS", JSON.toJSON(addressList.get(position)));
			} else {
				// Rows are recycled, so the white background and hidden markers must be restored
				// explicitly or a reused highlighted row would keep them.
				holder.views.setBackgroundColor(parent.getContext()
						.getResources().getColor(android.R.color.white));
				holder.views.findViewById(R.id.add_bar).setVisibility(View.GONE);
				holder.views.findViewById(R.id.add_good).setVisibility(View.GONE);
			}
		}

		// Listeners are set again on each bind so they capture this call's position rather than
		// that of the view's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (addressManagementListener != null) {
					addressManagementListener
							.setAddress(addressList.get(position));
				}
				updateAddress(addressList.get(position).getA_id());
				temp1 = addressList.get(position);

			}
		});

		// Returning true from this listener consumes the event before the view's own click
		// handling, which is how a swipe avoids also counting as a tap.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// A touch that starts while a delete button is open only closes that button;
				// consuming the ACTION_DOWN keeps the row from also being clicked.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
					if (curDel_btn != null
							&& curDel_btn.getVisibility() == View.VISIBLE) {
						curDel_btn.setVisibility(View.GONE);
						return true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					ux = event.getX();
					if (holder.btnDel != null
							&& Math.abs(x - ux) > 20) {
						holder.btnDel.setVisibility(View.VISIBLE);
						curDel_btn = holder.btnDel;
						return true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Moves are consumed so the view's own touch handling never sees them.
					return true;
				}
				return false;
			}
		});

		holder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses the id at bind time; the list is refreshed from the server only after the
				// delete succeeds.
				deleteAddress(addressList.get(position).getA_id());
			}
		});

		return convertView;
	}

	/**
	 * 更新默认地址
	 */
	public void updateAddress(String id) {
		String title = mContext.getString(R.string.dialog_update_address);
		// The request body is a single "json" parameter holding {"a_id": id} as a string, sent
		// under the action name "updateAddress" with a dialog title.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("a_id", id);
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(mContext, updateHandler, title, map, "updateAddress");
	}

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a message whose what is 1000000 is read as a server reply; status 1 is success,
			// any other status shows the server's message, and any other what shows a fixed
			// failure toast.
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					if (temp1 != null) {
						JZApplication.getJZApplication().getKv()
								.put("ADDRESS", JSON.toJSON(temp1));
						temp1 = null;
					}
					TLUtil.showToast(mContext, mContext.getResources().getString(R.string.update_success));
					// Finishes the hosting page once the new default is saved.
					activity.finish();
				} else {
					TLUtil.showToast(mContext, json.getString("message"));
				}
			} else {
				TLUtil.showToast(mContext, "更新常用地址失败！");
			}
		}
	};

	/**
	 * 删除地址
	 */
	public void deleteAddress(String id) {
		String title = mContext.getString(R.string.dialog_delete_address);
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("a_id", id);
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(mContext, deleteHandler, title, map, "deleteAddress");
	}

	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Failures are ignored here: a non-1 status or another what value produces no toast
			// and no refresh.
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					// Whatever address the application holds is removed, whether or not it is the
					// one just deleted.
					Address temp = JZApplication.getJZApplication()
							.getAddress();
					if (temp != null) {
						JZApplication.getJZApplication().removeAddress();
					}
					// Refetches instead of removing the row locally, so the list matches the
					// server after each delete.
					getAdress();
					TLUtil.showToast(
							mContext,
							mContext.getResources().getString(
									R.string.delete_success));
				}
			}
		}
	};

	/**
	 * 获取地址列表
	 */
	public void getAdress() {
		// Queries by the user id captured in the constructor; the reply arrives on handler below.
		String title = mContext.getResources().getString(
				R.string.dialog_get_address_list);
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("userId", userIn.getUser_id());
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(mContext, handler, title, map, "queryAddress");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000000) {
				JSONObject json = (JSONObject) msg.obj;
				if (json.getIntValue("status") == 1) {
					// An empty "data" string means no addresses are left. Otherwise the list is
					// replaced by the parsed addresses.
					if (!"".equals(json.getString("data"))) {
						// The parsed list replaces addressList entirely, so rows follow the
						// server's order.
						addressList = JSON.parseArray(json.getString("data"),
								Address.class);
					} else {
						addressList = new ArrayList<Address>();
					}
					notifyDataSetChanged();
				} else {
					TLUtil.showToast(mContext, json.getString("message"));
				}
			}
		}
	};

	/**
	 * Caches one row's child views; stored as the row's tag and read back in getView and the touch
	 * listener.
	 */
	class ViewHolder {
		TextView name;
		TextView number;
		TextView area;
		TextView address;
		View views;
		Button  btnDel;
	}

	public static void setAddressManagementListener(
			AddressManagementListener addressManagementListener) {
		AddressAdapter.addressManagementListener = addressManagementListener;
	}

	/**
	 * Receives the address the user tapped, before the update request is sent.
	 */
	public static interface AddressManagementListener {
		public void setAddress(Address address);
	}

}
