/*
 * Opens screens directly with Robolectric and drives them by typing into fields, clicking views
 * and choosing popup menu items. Each screen is built from an Intent that open() aims at the
 * screen's class. Every test first calls Phone.serve, Phone.launch or Phone.signIn, so the server
 * setting points at the loopback backend. When a screen starts another, the test takes that intent
 * from Robolectric's queue of started activities with next(), one at a time, and hands results
 * back with receiveResult. Backend replies arrive on the main looper, so steps that wait on the
 * server use Phone.waitFor, which runs that looper until a toast, a finishing flag or a started
 * intent appears.
 */
package com.n22.android_jiadian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.n22.android_jiadian.activity.ActivityJiadianYanbao;
import com.n22.android_jiadian.activity.ApplianceDelayActivity;
import com.n22.android_jiadian.activity.BookingUpkeepActivity;
import com.n22.android_jiadian.activity.CheckActivity;
import com.n22.android_jiadian.activity.ChoiceBrandActivity;
import com.n22.android_jiadian.activity.ChoiceClassActivity;
import com.n22.android_jiadian.activity.ChoiceHomeApplianceActivity;
import com.n22.android_jiadian.activity.CheckPrivatePasswordActivity;
import com.n22.android_jiadian.activity.FindActivity;
import com.n22.android_jiadian.activity.FindPasswordActivity;
import com.n22.android_jiadian.activity.HomeApplianceMaintenanceActivity;
import com.n22.android_jiadian.activity.HomeApplianceMaintenanceSubmitActivity;
import com.n22.android_jiadian.activity.InputPrivacyActivity;
import com.n22.android_jiadian.activity.LoginActivity;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.PersonMessageActivity;
import com.n22.android_jiadian.activity.SubmitSuccessActivity;
import com.n22.android_jiadian.activity.YBSubmitReportActivity;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.view.YBITContentLayout;
import com.n22.android_jiadian.view.YBTVContentLayout;
import com.n22.android_jiadian.view.YBXiyijiContentLayout;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Screens nothing in the app starts, opened from their Intent as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

	@Test
	public void findPasswordChecksItsFieldsAndResetsWithTheEnteredCode() throws Exception {
		Phone.serve();
		FindPasswordActivity find = open(FindPasswordActivity.class, new Intent());
		// With the phone field still empty, the get-code click only toasts the prompt to enter a
		// number.
		find.findViewById(R.id.xg_btn_getNum).performClick();
		Assert.assertEquals(find.getString(R.string.prompt_input_phonenumber), ShadowToast.getTextOfLatestToast());
		// A five-digit number is not a well-formed phone number, so the same click now toasts the
		// valid-number prompt instead.
		text(find, R.id.xg_et_phone, "12345");
		find.findViewById(R.id.xg_btn_getNum).performClick();
		Assert.assertEquals(find.getString(R.string.prompt_input_yes_phonenumber), ShadowToast.getTextOfLatestToast());
		// A password but no code: submit stops at the code check and toasts the validation prompt.
		text(find, R.id.xg_et_mm, "abc12345");
		find.findViewById(R.id.xg_btn_submit).performClick();
		Assert.assertEquals(find.getString(R.string.prompt_input_validation), ShadowToast.getTextOfLatestToast());
		// With a code present, submit falls back to the phone check, which still fails on 12345,
		// and the screen stays open.
		text(find, R.id.xg_et_num, "123456");
		find.findViewById(R.id.xg_btn_submit).performClick();
		Assert.assertEquals(find.getString(R.string.prompt_input_yes_phonenumber), ShadowToast.getTextOfLatestToast());
		Assert.assertFalse(find.isFinishing());

		// A well-formed number passes the local checks, so this click goes to the backend; the
		// wait runs the main looper until the success toast from the reply shows.
		text(find, R.id.xg_et_phone, "13900000131");
		find.findViewById(R.id.xg_btn_getNum).performClick();
		Phone.waitFor("code sent", () -> "验证码获取成功，请稍后！".equals(ShadowToast.getTextOfLatestToast()));
		// The seeded member's reset code, sent as the login screen's 忘记密码 asks for it; the password stays the same.
		FindActivity forgot = open(FindActivity.class, new Intent());
		text(forgot, R.id.zh_et_phone, "13800000000");
		forgot.findViewById(R.id.zh_btn_getNum).performClick();
		// This toast text differs from the earlier code request's, so the wait cannot pass on that
		// older toast still being the latest.
		Phone.waitFor("reset code", () -> "获取验证码成功,请稍后!".equals(ShadowToast.getTextOfLatestToast()));
		text(find, R.id.xg_et_phone, "13800000000");
		// smsCode keeps the last log line for the number, so it returns the code just sent by the
		// reset request above, not an older one.
		text(find, R.id.xg_et_num, Phone.smsCode("13800000000"));
		find.findViewById(R.id.xg_btn_submit).performClick();
		// The screen finishing is the sign that the reset went through; the toast checked next
		// then holds the reply's message.
		Phone.waitFor("reset", find::isFinishing);
		Assert.assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privacyPasswordOpensThePersonalPageWhenItMatches() throws Exception {
		MainActivity main = Phone.launch();
		((LinearLayout) main.findViewById(R.id.menu_layout)).getChildAt(3).performClick();
		Phone.idle(100);
		// This is the password the privacy screen compares the typed text against.
		LoginUtil.saveSettingPwd("1234");

		InputPrivacyActivity input = open(InputPrivacyActivity.class, new Intent());
		// An empty field only toasts and keeps the screen open.
		input.findViewById(R.id.private_finish).performClick();
		Assert.assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		Assert.assertFalse(input.isFinishing());
		text(input, R.id.private_password, "1234");
		input.findViewById(R.id.private_finish).performClick();
		Assert.assertTrue(input.isFinishing());
		// The intent is read through main's shadow, although InputPrivacyActivity started it:
		// Robolectric records started activities in one queue per application, not per activity.
		Assert.assertEquals(PersonMessageActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void checkGateAsksLoginThenPrivatePasswordThenOpensTheTarget() throws Exception {
		Phone.serve();
		// TARGET_CLASS names the screen to open once every gate is passed; ORDER_CODE is expected
		// to travel on to it, which the assertion on tj_tv_orderNum below checks.
		Intent gate = new Intent().putExtra(CheckActivity.TARGET_CLASS, SubmitSuccessActivity.class).putExtra("ORDER_CODE", "A13");
		CheckActivity check = open(CheckActivity.class, gate);
		// Only serve ran, so nobody is logged in and the gate's first step is the login screen.
		Intent toLogin = next(check);
		Assert.assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// A second poll of the queue finds nothing, so login was requested exactly once.
		Assert.assertNull("login asked once", shadowOf(check).getNextStartedActivity());
		LoginActivity login = open(LoginActivity.class, toLogin);
		text(login, R.id.login_et_username, "13800000000");
		text(login, R.id.login_et_password, "abc12345");
		login.findViewById(R.id.login_btn_login).performClick();
		Phone.waitFor("login", () -> login.isFinishing());
		// Robolectric does not deliver one activity's result to another by itself. Here the login
		// screen's result code and data are handed to CheckActivity as the reply to the intent it
		// started.
		shadowOf(check).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// With login done and no private password saved yet, the gate goes straight on to the
		// target, carrying A13.
		SubmitSuccessActivity target = open(SubmitSuccessActivity.class, next(check));
		Assert.assertEquals("A13", ((TextView) target.findViewById(R.id.tj_tv_orderNum)).getText().toString());

		// The member is still logged in from the step above. A fresh gate built from the same
		// intent now meets a saved private password, so it asks for that instead of login.
		LoginUtil.saveSettingPwd("2468");
		check = open(CheckActivity.class, gate);
		Intent toPwd = next(check);
		Assert.assertEquals(CheckPrivatePasswordActivity.class.getName(), toPwd.getComponent().getClassName());
		CheckPrivatePasswordActivity pwd = open(CheckPrivatePasswordActivity.class, toPwd);
		int[] boxes = {R.id.pw1, R.id.pw2, R.id.pw3, R.id.pw4};
		for (int i = 0; i < 4; i++) {
			// Each box gets its digit through setText, which fires the box's text listeners. After
			// the fourth digit the screen is expected to have finished by itself, with no button
			// click.
			text(pwd, boxes[i], String.valueOf("2468".charAt(i)));
		}
		Assert.assertTrue(pwd.isFinishing());
		shadowOf(check).receiveResult(toPwd, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		Assert.assertEquals(SubmitSuccessActivity.class.getName(), next(check).getComponent().getClassName());
	}

	@Test
	public void bookingUpkeepTakesTypeAndBrandAndSubmits() throws Exception {
		Phone.serve();
		BookingUpkeepActivity book = open(BookingUpkeepActivity.class, new Intent());
		Assert.assertEquals("预约保养", ((TextView) book.findViewById(R.id.tv_title)).getText().toString());
		// Both spinners are expected to hold five entries.
		Assert.assertEquals(5, ((Spinner) book.findViewById(R.id.yyby_spinner)).getCount());
		Assert.assertEquals(5, ((Spinner) book.findViewById(R.id.yyby_spinner_adress)).getCount());
		// Item 3 of the type popup and item 0 of the brand popup set the buttons to 空调 and 海尔, as
		// the next two assertions check.
		pick(book, R.id.yyby_btn_select_type, 3);
		pick(book, R.id.yyby_btn_select_brand, 0);
		Assert.assertEquals("空调", ((Button) book.findViewById(R.id.yyby_btn_select_type)).getText().toString());
		Assert.assertEquals("海尔", ((Button) book.findViewById(R.id.yyby_btn_select_brand)).getText().toString());
		// No wait follows this click: the success screen must already be started when the click
		// returns.
		book.findViewById(R.id.yyby_btn_sunmit).performClick();
		Assert.assertEquals(SubmitSuccessActivity.class.getName(), next(book).getComponent().getClassName());
	}

	@Test
	public void applianceDelayShowsItsTitleTakesTypeAndBrandSubmitsAndDials() throws Exception {
		Phone.serve();
		// The name extra is expected to become the screen title.
		ApplianceDelayActivity delay = open(ApplianceDelayActivity.class, new Intent().putExtra("name", "电视延保"));
		Assert.assertEquals("电视延保", ((TextView) delay.findViewById(R.id.tv_title)).getText().toString());
		pick(delay, R.id.yb_btn_select_type, 0);
		pick(delay, R.id.yb_btn_select_brand, 2);
		Assert.assertEquals("电视机", ((Button) delay.findViewById(R.id.yb_btn_select_type)).getText().toString());
		Assert.assertEquals("格力", ((Button) delay.findViewById(R.id.yb_btn_select_brand)).getText().toString());
		delay.findViewById(R.id.yb_btn_sunmit).performClick();
		Assert.assertEquals(SubmitSuccessActivity.class.getName(), next(delay).getComponent().getClassName());
		// next(delay) already removed the success-screen intent, so the next one taken is the dial
		// intent from the call button.
		delay.findViewById(R.id.yb_btn_call).performClick();
		Intent dial = next(delay);
		Assert.assertEquals(Intent.ACTION_DIAL, dial.getAction());
		Assert.assertEquals("tel:555010", dial.getDataString());
	}

	@Test
	public void jiadianYanbaoTabsChangeTheContentAndTheTypeBooked() throws Exception {
		Phone.signIn();
		ActivityJiadianYanbao yb = open(ActivityJiadianYanbao.class, new Intent());
		// The first tab starts out with the selected-tab background colour.
		Assert.assertEquals(yb.getResources().getColor(R.color.tab_jiadian_title_layout_bg),
				((ColorDrawable) yb.findViewById(R.id.tab1).getBackground()).getColor());
		LinearLayout content = (LinearLayout) yb.findViewById(R.id.content);
		Assert.assertTrue(content.getChildAt(0) instanceof YBTVContentLayout);
		yb.findViewById(R.id.tab2).performClick();
		Assert.assertTrue(content.getChildAt(0) instanceof YBXiyijiContentLayout);
		yb.findViewById(R.id.tab3).performClick();
		// After the third tab exactly one child remains, so a tab click replaces the content
		// rather than adding to it.
		Assert.assertEquals(1, content.getChildCount());
		Assert.assertTrue(content.getChildAt(0) instanceof YBITContentLayout);
		yb.findViewById(R.id.submit_appointment).performClick();
		YBSubmitReportActivity report = open(YBSubmitReportActivity.class, next(yb));
		// With the third tab selected, the booking form opens with 数码 as its category.
		Assert.assertEquals("数码", ((TextView) report.findViewById(R.id.yiji)).getText().toString());
		book(report, ChoiceHomeApplianceActivity.class, R.id.choice_home_appliance_listview);
	}

	@Test
	public void maintenanceAreaShowsItsTitleAndBooksAnAirConditioner() throws Exception {
		Phone.signIn();
		HomeApplianceMaintenanceActivity area = open(HomeApplianceMaintenanceActivity.class,
				new Intent().putExtra("TITLE_NAME", "家电维修专区"));
		// The TITLE_NAME extra is expected to appear in the title view.
		Assert.assertEquals("家电维修专区", ((TextView) area.findViewById(R.id.title_name_tv)).getText().toString());
		area.findViewById(R.id.submit_appointment).performClick();
		HomeApplianceMaintenanceSubmitActivity form = open(HomeApplianceMaintenanceSubmitActivity.class, next(area));
		Assert.assertEquals("空调", ((TextView) form.findViewById(R.id.yiji)).getText().toString());
		book(form, ChoiceClassActivity.class, R.id.choice_class_list);
	}

	/** Picks the first type and brand the form loaded for its class, types a model and sees the order number. */
	private static void book(Activity form, Class<? extends Activity> typePicker, int typeList) {
		// Reads the form's private fields parent_Id and address by reflection, until neither is
		// null. Only then are the type and brand pickers opened.
		Phone.waitFor("types and address", () -> ReflectionHelpers.getField(form, "parent_Id") != null
				&& ReflectionHelpers.getField(form, "address") != null);
		form.findViewById(R.id.bx_rl_home_appliance).performClick();
		((ListView) open(typePicker, next(form)).findViewById(typeList)).performItemClick(null, 0, 0);
		form.findViewById(R.id.bx_rl_brand).performClick();
		((ListView) open(ChoiceBrandActivity.class, next(form)).findViewById(R.id.choice_brand_list)).performItemClick(null, 0, 0);
		text(form, R.id.model_et, "M1");
		form.findViewById(R.id.bx_btn_submit).performClick();
		// The order goes to the backend, so the success screen starts only after the reply.
		// peekNextStartedActivity checks for it without removing it, which leaves it for next().
		Phone.waitFor("order saved", () -> shadowOf(form).peekNextStartedActivity() != null);
		SubmitSuccessActivity done = open(SubmitSuccessActivity.class, next(form));
		// The order number comes from the reply, so the test only checks that something was shown.
		Assert.assertTrue(((TextView) done.findViewById(R.id.tj_tv_orderNum)).getText().length() > 0);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass overwrites the intent's component. This lets both a bare new Intent() and an
		// intent taken from next() open this screen. setup() runs the activity through creation to
		// resume and makes it visible before returning.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static Intent next(Activity from) {
		// Removes the oldest started intent, so each call sees the following one. An empty queue
		// fails here with "nothing started" instead of on a null intent later.
		Intent started = shadowOf(from).getNextStartedActivity();
		Assert.assertNotNull("nothing started", started);
		return started;
	}

	/**
	 * setText fires the field's text listeners, just as typing would end in the same text.
	 */
	private static void text(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Opens the popup of a select button and taps its item at position. */
	private static void pick(Activity screen, int button, int position) {
		screen.findViewById(button).performClick();
		// The button click is expected to show a PopupMenu; the shadow returns the last one shown.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Robolectric shows no popup to tap, so the menu's item listener is called directly with
		// the item at position.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(position));
	}
}
