/*
 * Sends app requests through a single shared Volley queue. Each call flattens its parameters into
 * a form, posts it to the method's URL, and reports back through the caller's Handler. An optional
 * loading dialog is shown before the request is queued and closed in both callbacks. Callbacks run
 * on Volley's delivery thread and hand their results over with obtainMessage.
 */
package com.n22.android_jiadian.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.n22.android_jiadian.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：把参数以表单 POST 到 getHost() + "action/app/" + 方法名，结果发给 Handler：
 * what 1000000 时 obj 为整个回复的 JSONObject，what 1000001 时 obj 为错误提示。
 */
public class HttpUtil {

	/**
	 * Created lazily and shared by all requests.
	 */
	private static RequestQueue queue;

	/**
	 * 服务器地址，唯一读取设置的地方（系统属性 jiadian.host），以 "/" 结尾。
	 */
	public static String getHost() {
		// The literal is used only when the property is not set.
		return System.getProperty("jiadian.host", "http://203.0.113.10:8080/CALL_CENTER/");
	}

	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (queue == null) {
			// The application context keeps the long-lived queue from holding on to an Activity.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	/**
	 * 带加载框的请求（只有 Activity 才显示加载框）
	 */
	public static void sendHttp(Context context, Handler handler, String dialogMsg,
			Map<String, ?> params, String method) {
		// Other contexts, such as a Service, get no dialog, because a dialog needs an Activity
		// window.
		send(context, handler, params, method,
				context instanceof Activity ? new LoadingDialog(context) : null);
	}

	/**
	 * dialogMsg is not used.
	 */
	public static void sendHttpNoDialog(Context context, Handler handler, String dialogMsg,
			Map<String, ?> params, String method) {
		send(context, handler, params, method, null);
	}

	private static void send(Context context, final Handler handler, Map<String, ?> params,
			String method, final Dialog dialog) {
		final Map<String, String> form = new HashMap<String, String>();
		// Entries with a null value are dropped. Other values become text, for example Integer 3
		// becomes "3".
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					form.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		// Example: method "login" posts to getHost() + "action/app/login".
		StringRequest request = new StringRequest(Request.Method.POST, getHost() + "action/app/" + method,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String body) {
						dismiss(dialog);
						JSONObject json = null;
						try {
							// A body that is not JSON is only logged, and the code below then
							// reports the data error.
							json = JSON.parseObject(body);
						} catch (Exception e) {
							TLUtil.printLog(e.toString());
						}
						if (json != null) {
							// The whole object is passed on, so server-side error codes inside it
							// are left for the receiving Handler to check.
							handler.obtainMessage(1000000, json).sendToTarget();
						} else {
							handler.obtainMessage(1000001, "服务器返回数据有误！").sendToTarget();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss(dialog);
						// Timeouts and HTTP errors both produce this same message.
						handler.obtainMessage(1000001, "网络异常，请稍后再试！").sendToTarget();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return form;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// 不论 Content-Type 如何都按 UTF-8 解码
				try {
					return Response.success(new String(response.data, "UTF-8"),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		// 不重试，避免重复提交订单
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		// Response caching is off, so every call reaches the server.
		request.setShouldCache(false);
		if (dialog != null) {
			// Shown before queueing, so the callbacks always find it already shown.
			dialog.show();
		}
		getRequestQueue(context).add(request);
	}

	/**
	 * Checks isShowing so that a dialog already closed by the user is not dismissed twice.
	 */
	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
