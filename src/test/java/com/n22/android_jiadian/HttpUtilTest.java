/*
 * Checks that a login sent to a host where nothing listens ends on the login screen with the 请检查网络
 * toast and nobody signed in.
 */
package com.n22.android_jiadian;

import android.widget.EditText;

import com.n22.android_jiadian.activity.LoginActivity;
import com.n22.android_jiadian.util.LoginUtil;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	@Test
	public void aServerThatDoesNotAnswerReachesTheScreenAsANetworkFailure() throws Exception {
		Phone.serve();
		// Nothing listens on loopback port 1.
		System.setProperty("jiadian.host", "http://127.0.0.1:1/CALL_CENTER/");
		// The screen is built after the host property is set.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_username)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_et_password)).setText("abc12345");
		login.findViewById(R.id.login_btn_login).performClick();
		Phone.waitFor("the network toast", () -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// The failure must neither close the screen nor mark the member as logged in.
		Assert.assertFalse(login.isFinishing());
		Assert.assertFalse(LoginUtil.isLogin());
	}
}
