package com.n22.android_jiadian;

import android.content.ComponentName;
import android.content.Intent;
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
import org.robolectric.util.ReflectionHelpers;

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
}
