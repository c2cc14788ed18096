/*
 * Checks a server for a newer app version and downloads an Android package file while showing
 * progress in a notification. Clients bind, obtain the service through MsgBinder, register an
 * OnUpdateListener and call checkUpdate or download. Check responses and download results arrive
 * as messages on the handler, which parses update info for the listener or finishes the
 * notification, shows a toast, opens the installer on success and stops the service. The download
 * thread and the notification code share the progress, velocity and remaining-time fields, and
 * download must build the notification before the thread starts.
 */
package com.n22.android_jiadian.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.UpdateInfoActivity;
import com.n22.android_jiadian.entity.UpdateEntry;
import com.n22.android_jiadian.util.CalendarTool;
import com.n22.android_jiadian.util.FileTool;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.JsonUtil;
import com.n22.android_jiadian.util.Path;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class UpdateService extends Service {
	private static final String LOG_TAG = "UpdateService";

	/**
	 * Message codes the download thread sends to the handler; any result other than "SUCCESS" maps
	 * to the failure code.
	 */
	private static final int DOWNLOAD_FIALED = 0;

	private static final int DOWNLOAD_SUCCESS = 1;

	/**
	 * Each read fills up to 1 MiB, so progress can jump several percent per loop.
	 */
	private static final int FILE_TEMP_SIZE = 1024 * 1024;

	/**
	 * Used in milliseconds for both the connect timeout and the read timeout.
	 */
	private static final int TIME_OUT = 30000;

	/**
	 * Minimum milliseconds between notification refreshes while downloading.
	 */
	private static final int REFRESH_INTERVAL = 1000;

	private static final int PROGRESS_MAX = 100;

	private OnUpdateListener onUpdateListener;

	private NotificationManager updateNotificationManager = null;

	private Notification updateNotification = null;

	private Intent updateIntent = null;

	private PendingIntent updatePendingIntent = null;

	/** 通知栏 */
	private RemoteViews contentView;

	private String downloadUrl;

	private String appName;

	private String savePath;

	/**
	 * Percentage of the file written so far; written on the download thread and compared before
	 * and after each chunk.
	 */
	private int progress = 0;

	/**
	 * Notification text, recomputed only at throttled refresh points.
	 */
	private String downloadVelocity = "";

	private String remainTime = "";

	/**
	 * Set in checkUpdate and cleared when the handler receives either check response code.
	 */
	private boolean isChecking = false;

	/**
	 * Set at the start of downloadFile and cleared only by the handler's download result cases.
	 */
	private boolean isDownloading = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// The download path is built as savePath + appName by plain string concatenation.
		savePath = Path.getDownloadPath();
	}

	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onRebind(Intent intent) {
		System.out.println("onRebind");
		super.onRebind(intent);
	}

	/**
	 * Posts the installed versionName, plus the channel as "buscode" when it is non-empty, as one
	 * JSON string under the key "json"; the reply comes back asynchronously through the handler.
	 */
	public void checkUpdate() {
		isChecking = true;
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			Map<String, String> hashmap = new HashMap<String, String>();

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("version", packInfo.versionName);
			String channel = JZApplication.getJZApplication().getChannel();
			if (!"".equals(channel)) {
				jsonObject.put("buscode", channel);
			}
			hashmap.put("json", jsonObject.toJSONString());

			HttpUtil.sendHttpNoDialog(this, handler, "", hashmap,
					"checkUpdate");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * initNotification must run first because the progress refresh and the handler write into
	 * contentView and updateNotification.
	 */
	public void download(String appName, String url) {
		this.appName = appName;
		this.downloadUrl = url;
		initNotification();

		startDownload();
	}

	/**
	 * Builds an ongoing notification at 0%; its id is the layout resource id, reused by every
	 * later notify so updates replace this one entry.
	 */
	public void initNotification() {
		updateNotification = new Notification();

		updateNotification.icon = R.drawable.application_logo;
		updateNotification.flags = Notification.FLAG_ONGOING_EVENT;

		contentView = new RemoteViews(getPackageName(),
				R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle,
				getString(R.string.downloading)
						+ FileTool.getFileNameWithoutSuffix(appName));
		contentView.setProgressBar(R.id.notificationProgress, PROGRESS_MAX, 0,
				false);
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		updateNotification.contentView = contentView;
		updateIntent = new Intent(this, MainActivity.class);
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		updateNotification.contentIntent = updatePendingIntent;
		updateNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotificationManager.notify(R.layout.notification_item,
				updateNotification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MsgBinder();
	}

	/**
	 * Binding clients cast the returned IBinder to reach this service instance directly.
	 */
	public class MsgBinder extends Binder {
		public UpdateService getService() {
			return UpdateService.this;

		}
	}

	/**
	 * At 100 the flags switch from ongoing to auto-cancel and the velocity line is cleared.
	 */
	private void refreshNotifiactionProgress(int progress) {
		contentView.setTextViewText(R.id.notificationPercent, progress + "%");
		contentView.setTextViewText(
				R.id.notificationVelocity,
				downloadVelocity + ",剩余时间" + remainTime);
		contentView.setProgressBar(R.id.notificationProgress, PROGRESS_MAX,
				progress, false);
		updateNotification.contentView = contentView;
		updateIntent = new Intent(this, MainActivity.class);
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		updateNotification.contentIntent = updatePendingIntent;

		if (progress == 100) {
			updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
			contentView.setTextViewText(R.id.notificationVelocity, "");
		}

		updateNotificationManager.notify(R.layout.notification_item,
				updateNotification);
	}

	/**
	 * A name that fails isPlainFileName yields "FAILED" without opening any connection; the result
	 * string travels in the message bundle under "result".
	 */
	private void startDownload() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				String result = isPlainFileName(appName) ? downloadFile(
						downloadUrl, savePath + appName) : "FAILED";
				if ("SUCCESS".equals(result)) {
					msg.what = DOWNLOAD_SUCCESS;
				} else {
					msg.what = DOWNLOAD_FIALED;
				}
				Bundle data = new Bundle();
				data.putString("result", result);
				msg.setData(data);
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Accepts only a single path component: "app.apk" passes, while "../app.apk", "a/b.apk", "."
	 * and "" are rejected.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !".".equals(name)
				&& !"..".equals(name) && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0
				&& name.equals(new File(name).getName());
	}

	/**
	 * Returns "SUCCESS" unless any exception occurs, including the explicit 404 case; the target
	 * file is overwritten, not appended.
	 */
	private String downloadFile(String downloadUrl, String pathName) {
		String result = "SUCCESS";
		isDownloading = true;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		int flowSize = 0;
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			if (conn.getResponseCode() == 404)
				throw new Exception("DOWNLOAD_FAILED");
			int fileSize = conn.getContentLength();
			inputStream = conn.getInputStream();

			outputStream = new FileOutputStream(pathName, false);

			byte[] tempbytes = new byte[FILE_TEMP_SIZE];
			int readsize = 0;
			long refreshTempTime = CalendarTool.getCurrentMills();
			int lastFlowSize = flowSize;
			while ((readsize = inputStream.read(tempbytes)) != -1) {
				outputStream.write(tempbytes, 0, readsize);
				flowSize += readsize;
				int tempProgress = progress;
				// Example: 3,000,000 of 10,000,000 bytes gives 0.3 × 100 = 30.
				progress = Double.valueOf(
						(Double.valueOf(flowSize) / Double.valueOf(fileSize))
								* PROGRESS_MAX).intValue();
				if (progress < PROGRESS_MAX) {
					// Refreshing only when the percentage changed and at least REFRESH_INTERVAL
					// has passed limits notify calls.
					if (tempProgress != progress
							&& CalendarTool.getCurrentMills() - refreshTempTime >= REFRESH_INTERVAL) {
						// Bytes since the last refresh times 1000 over elapsed milliseconds gives
						// bytes per second; 2,097,152 bytes in 1000 ms is 2048 KB/s, shown as
						// "2MB/s".
						double perSec = (flowSize - lastFlowSize) * 1000.0
								/ (CalendarTool.getCurrentMills() - refreshTempTime);
						downloadVelocity = getDownloadVelocityString(perSec, 1);
						// Remaining bytes / 1024 divided by KB/s gives seconds: 10,485,760 bytes
						// left at 2048 KB/s is 5 seconds.
						remainTime = getRemainTime(Double.valueOf(
								(fileSize - flowSize)
										/ 1024.0
										/ getDownloadVelocity(perSec, 1))
								.longValue());
						refreshTempTime = CalendarTool.getCurrentMills();
						lastFlowSize = flowSize;
						refreshNotifiactionProgress(progress);
					}
				} else {
					// Every chunk read once progress reaches 100 re-posts the completed
					// notification.
					refreshNotifiactionProgress(PROGRESS_MAX);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "FAILED";
		} finally {
			// Close errors are only printed and leave the returned result unchanged.
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * The download thread posts here, so notifications, toasts and listener calls all run on this
	 * handler's thread rather than the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_FIALED:
				isDownloading = false;
				// Failure leaves a dismissible notification titled with the name and failure text,
				// then stops the service.
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;

				contentView.setTextViewText(
						R.id.notificationTitle,
						FileTool.getFileNameWithoutSuffix(appName)
								+ getString(R.string.download_failed));
				contentView.setTextViewText(R.id.notificationVelocity, "");
				updateNotificationManager.notify(R.layout.notification_item,
						updateNotification);

				Toast.makeText(UpdateService.this, "下载失败！", Toast.LENGTH_SHORT)
						.show();
				UpdateService.this.stopSelf();
				break;
			case DOWNLOAD_SUCCESS:
				isDownloading = false;
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;

				contentView.setTextViewText(R.id.notificationTitle,
						FileTool.getFileNameWithoutSuffix(appName)
								+ getString(R.string.download_finish) + "，点击安装");
				Toast.makeText(UpdateService.this, "下载完成", Toast.LENGTH_SHORT)
						.show();

				// Opens the downloaded file with the package-archive MIME type; NEW_TASK is
				// required to start an activity from a service context.
				Uri uri = Uri.fromFile(new File(savePath + appName));
				Intent resultIntent = new Intent(Intent.ACTION_VIEW);
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				resultIntent.setAction(android.content.Intent.ACTION_VIEW);
				resultIntent
						.setDataAndType(uri,
								"application/vnd.android.package-archive");

				// Removes this app's notifications before handing off to the installer.
				updateNotificationManager.cancelAll();
				UpdateService.this.startActivity(resultIntent);
				UpdateService.this.stopSelf();
				break;
			case 1000000:
				isChecking = false;
				if (onUpdateListener != null) {
					// The reply object is re-serialized and parsed into UpdateEntry; with no
					// listener registered the result is dropped, but isChecking is still cleared.
					JSONObject json = (JSONObject) msg.obj;
					UpdateEntry updateEntry = JsonUtil
							.jsonToObject(json.toJSONString(), UpdateEntry.class);
					onUpdateListener.onSuccess(updateEntry);
				}
				break;
			case 1000001:
				isChecking = false;
				// A null message object falls back to a generic network error; the toast is shown
				// even when no listener is set.
				String errorTip = (String) msg.obj;
				if (errorTip == null) {
					errorTip = "网络错误！";
				}
				Toast.makeText(UpdateService.this, errorTip,
						Toast.LENGTH_SHORT).show();
				if (onUpdateListener != null) {
					onUpdateListener.onError();
				}
				break;
			}
		}
	};

	/**
	 * Converts bytes per second to KB/s, then picks a unit with at most two decimals: 512 stays
	 * "512KB/s", 1536 becomes "1.5MB/s".
	 */
	private String getDownloadVelocityString(double flowByte, int sec) {
		double velocity = getDownloadVelocity(flowByte, sec);
		DecimalFormat df = new DecimalFormat("#####.##");
		if (velocity >= 1024 && velocity < 1024 * 1024) {
			return df.format((velocity / 1024))
					+ "MB/s";
		} else if (velocity >= 1024 * 1024) {
			return df.format((velocity / (1024 * 1024)))
					+ "GB/s";
		} else {
			return df.format(velocity) + "KB/s";
		}
	}

	private double getDownloadVelocity(double flowByte, int sec) {
		// A sec value below 1 is treated as 1 so the division never uses zero.
		return flowByte / 1024 / (sec < 1 ? 1 : sec);
	}

	/**
	 * Shows the two largest units: 90 gives "1分30秒", 3725 gives "1小时2分"; negative input yields an
	 * empty string.
	 */
	private String getRemainTime(long sec) {
		String remainTime = "";
		if (sec < 0)
			remainTime = "";
		else if (sec < 60)
			remainTime = sec + "秒";
		else if (sec < 60 * 60) {
			remainTime = sec / 60 + "分" + sec % 60 + "秒";
		} else if (sec < 60 * 60 * 24) {
			remainTime = sec / (60 * 60) + "小时" + (sec % (60 * 60)) / 60
					+ "分";
		} else {
			remainTime = sec / (60 * 60 * 24) + "天" + (sec % (60 * 60 * 24))
					/ (60 * 60) + "小时";
		}
		return remainTime;
	}

	public void popResultWindow() {
		Intent intent = new Intent(this, UpdateInfoActivity.class);
		// NEW_TASK is needed because the activity is started from the service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public boolean isChecking() {
		return isChecking;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	/**
	 * Both callbacks are invoked from the handler, after isChecking has been cleared.
	 */
	public static interface OnUpdateListener {
		public void onSuccess(UpdateEntry updateEntry);

		public void onError();
	}

}
