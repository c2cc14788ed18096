package com.n22.android_jiadian;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;

import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.activity.LoginActivity;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.service.UpdateService;
import com.n22.android_jiadian.util.KV;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * What a phone gives the app and Robolectric leaves out: the backend replacement on loopback behind the
 * server setting, and the bound UpdateService. Also waits for replies, which arrive on the main looper.
 */
public class Phone {

	public static Backend backend;

	/** Starts the backend replacement (once per sandbox) and points the app's server setting at it. */
	public static Backend serve() throws Exception {
		if (backend == null) {
			backend = Backend.start(0);
		}
		System.setProperty("jiadian.host", backend.host());
		JZApplication app = (JZApplication) RuntimeEnvironment.getApplication();
		if (JZApplication.getJZApplication() != app) {
			// The sandbox keeps static fields from the test before; a phone's process would start afresh.
			ReflectionHelpers.setStaticField(KV.class, "instance", null);
			ReflectionHelpers.setStaticField(JZApplication.class, "jzApplication", app);
			app.kv = KV.getInstance(app);
		}
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(RuntimeEnvironment.getApplication(), UpdateService.class), service.onBind(bind));
		return backend;
	}

	public static MainActivity launch() throws Exception {
		serve();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(300);
		return main;
	}

	/** Logs the seeded member in through the login screen, as a user would. */
	public static void signIn() throws Exception {
		serve();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_username)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_et_password)).setText("abc12345");
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor("login", () -> login.isFinishing());
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(20);
		}
		Assert.fail("timed out waiting for " + what);
	}

	/** Runs the main looper for a while, letting replies in flight arrive. */
	public static void idle(int millis) {
		for (int i = 0; i < millis / 20; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The verification code the backend sent to a phone, read from its log (its stand-in SMS gateway). */
	public static String smsCode(String phone) {
		String code = null;
		for (String line : backend.log()) {
			if (line.startsWith("SMS " + phone + " ")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		Assert.assertNotNull("no code sent to " + phone, code);
		return code;
	}

	public static JZApplication app() {
		return JZApplication.getJZApplication();
	}

	private static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** An SD card and the media store, which Robolectric leaves out and the camera and gallery results go through. */
	public static void mediaStore() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** Stand-in for the phone's media store: a scanned file keeps its file Uri, a picked picture resolves to {@link #picked}. */
	public static class Media extends ContentProvider {
		public static String picked;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] {picked});
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
