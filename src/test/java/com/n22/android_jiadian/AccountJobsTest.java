/*
 * Drives the account screens end to end under Robolectric. Each test builds activities from the
 * intents the previous screen started, types into fields, clicks, and checks toasts, finishing
 * flags and the stored login state. A screen started for a result is completed by building the
 * started activity and feeding its result back through returnTo, so guarded actions resume as they
 * would on a device. Phone.waitFor polls a condition until an asynchronous reply arrives. Account
 * 13800000000 with password abc12345 already exists on the served backend and shows as 张先生; every
 * other number is registered inside its own test.
 */
package com.n22.android_jiadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.n22.android_jiadian.activity.AdressManagementActivity;
import com.n22.android_jiadian.activity.AlterPwdActivity;
import com.n22.android_jiadian.activity.CheckPrivatePasswordActivity;
import com.n22.android_jiadian.activity.FindActivity;
import com.n22.android_jiadian.activity.InputAgeActivity;
import com.n22.android_jiadian.activity.InputAreaActivity;
import com.n22.android_jiadian.activity.InputNameActivity;
import com.n22.android_jiadian.activity.InputPasswordActivity;
import com.n22.android_jiadian.activity.InputSexActivity;
import com.n22.android_jiadian.activity.InputSingActivity;
import com.n22.android_jiadian.activity.LoginActivity;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.NannyActivity;
import com.n22.android_jiadian.activity.PersonMessageActivity;
import com.n22.android_jiadian.activity.PrivacyManagementActivity;
import com.n22.android_jiadian.activity.RegisterActivity;
import com.n22.android_jiadian.activity.RegistrationNoteActivity;
import com.n22.android_jiadian.entity.Area;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.fragment.HeadFragment;
import com.n22.android_jiadian.fragment.OrderContralFragment;
import com.n22.android_jiadian.fragment.VipCenterFragment;
import com.n22.android_jiadian.util.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Account jobs through the screens as the app joins them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Follows the sign-up path a new user takes from the login screen: the note screen, then the
	 * register screen started for a result, then a login with the new account. returnTo passes the
	 * register screen's result to the note screen, which then finishes itself.
	 */
	@Test
	public void registersFromTheLoginScreenAndLogsInWithTheNewAccount() throws Exception {
		Phone.serve();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_new_user_register_btn).performClick();
		RegistrationNoteActivity note = Robolectric.buildActivity(RegistrationNoteActivity.class, next(login)).setup().get();
		assertTrue(((ViewGroup) note.findViewById(R.id.text_lay)).getChildCount() > 0);
		note.findViewById(R.id.register_btn_login).performClick();
		IntentForResult toRegister = shadowOf(note).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
		fillRegister(register, "13911110001", "abc12345");
		Phone.waitFor("register", register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		returnTo(note, toRegister.intent, register);
		assertTrue(note.isFinishing());
		assertTrue(logIn("13911110001", "abc12345"));
		// The stored login info carries the number that was just registered.
		assertEquals("13911110001", LoginUtil.getLoginInfo().getMobile());
		// the new member has no orders yet
		openTab(launch().get(), 2);
		Phone.waitFor("no orders", () -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Walks the register form through each refusal in the order the screen checks them: no number,
	 * a number already taken, a password without digits, no code, and then a wrong code.
	 */
	@Test
	public void registerRefusesEmptyFieldsAWeakPasswordAWrongCodeAndATakenNumber() throws Exception {
		Phone.serve();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.register_tv_get_yzm).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_et_username, "13800000000");
		register.findViewById(R.id.register_tv_get_yzm).performClick();
		// 13800000000 belongs to the existing member, so the request for a code is refused.
		Phone.waitFor("taken", () -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.register_et_username, "13911110002");
		register.findViewById(R.id.register_tv_get_yzm).performClick();
		Phone.waitFor("code", () -> "验证码获取成功,请稍后!".equals(ShadowToast.getTextOfLatestToast()));
		// "abcdefgh" has no digit, and its refusal shows before the missing code is reported, so
		// the password is checked first.
		type(register, R.id.register_et_password, "abcdefgh");
		register.findViewById(R.id.register_btn_login).performClick();
		assertEquals("密码应为字母和数字的组合并且长度大于六位", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_et_password, "abc12345");
		register.findViewById(R.id.register_btn_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		String code = Phone.smsCode("13911110002");
		// Picks whichever of two six-digit codes differs from the one sent, so the typed code is
		// always wrong; if the real code is 000000, it types 000001.
		type(register, R.id.regster_ed_yzm, code.equals("000000") ? "000001" : "000000");
		register.findViewById(R.id.register_btn_login).performClick();
		Phone.waitFor("wrong code", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		// The refused registration created no account, so the login fails.
		assertFalse(logIn("13911110002", "abc12345"));
	}

	/**
	 * Opens the member centre while logged out and goes through the login guard on the head
	 * picture. It checks that the guarded action then continues to the profile screen, and that
	 * logging out resets the centre.
	 */
	@Test
	public void logsInThroughTheMemberCentreGuardAndLogsOut() throws Exception {
		ActivityController<MainActivity> ctl = launch();
		MainActivity main = ctl.get();
		View vip = vip(main);
		assertEquals("请登录", text(vip, R.id.txtPhone));
		vip.findViewById(R.id.grzx_iv_touxiang).performClick();
		IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		LoginActivity login = logIn(toLogin.intent, "13800000000", "abc99999");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// After a successful login the result goes back to main, which carries on to the profile
		// screen that the head tap asked for.
		returnTo(main, toLogin.intent, logIn(toLogin.intent, "13800000000", "abc12345"));
		Intent toPerson = next(main);
		assertEquals(PersonMessageActivity.class.getName(), toPerson.getComponent().getClassName());
		// The member centre shows the new name only after a pause and resume.
		ctl.pause().resume();
		assertEquals("张先生", text(vip, R.id.txtPhone));

		PersonMessageActivity person = Robolectric.buildActivity(PersonMessageActivity.class, toPerson).setup().get();
		assertEquals("张先生", text(person, R.id.username));
		person.findViewById(R.id.exit_login_bt).performClick();
		// Logging out finishes the profile screen and empties the stored user info, so isLogin
		// becomes false.
		assertTrue(person.isFinishing());
		assertFalse(LoginUtil.isLogin());
		ctl.pause().resume();
		assertEquals("请登录", text(vip, R.id.txtPhone));
	}

	/**
	 * Opening the order tab while logged out starts the login screen. Backing out leaves the home
	 * fragment in place, and a later successful login lets the tab open.
	 */
	@Test
	public void orderTabAsksForLoginAndACancelledLoginLeavesItClosed() throws Exception {
		MainActivity main = launch().get();
		openTab(main, 2);
		IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Ten digits, so the number fails the phone format check even though a password is filled
		// in.
		type(login, R.id.login_et_username, "1380000000");
		type(login, R.id.login_et_password, "abc12345");
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.back).performClick();
		returnTo(main, toLogin.intent, login);
		// Lets pending work run before the content fragment is read.
		Phone.idle(0);
		assertTrue(content(main) instanceof HeadFragment);

		openTab(main, 2);
		toLogin = shadowOf(main).getNextStartedActivityForResult();
		returnTo(main, toLogin.intent, logIn(toLogin.intent, "13800000000", "abc12345"));
		Phone.idle(0);
		assertTrue(content(main) instanceof OrderContralFragment);
	}

	/**
	 * The address row of the nanny form needs a login. After the login, the form starts the
	 * address picker with its own request code, and once logged in, a second tap goes straight to
	 * the picker with the same code.
	 */
	@Test
	public void guardedPickerOpensForTheFormsRequestBeforeAndAfterLogin() throws Exception {
		Phone.serve();
		ActivityController<NannyActivity> nanny = Robolectric.buildActivity(NannyActivity.class).setup();
		nanny.get().findViewById(R.id.bx_rl_adress).performClick();
		IntentForResult toLogin = shadowOf(nanny.get()).getNextStartedActivityForResult();
		returnTo(nanny.get(), toLogin.intent, logIn(toLogin.intent, "13800000000", "abc12345"));
		IntentForResult pick = shadowOf(nanny.get()).getNextStartedActivityForResult();
		assertEquals(AdressManagementActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(NannyActivity.RESULT_TYPE_ADDRESS, pick.requestCode);
		nanny.pause().resume();
		nanny.get().findViewById(R.id.bx_rl_adress).performClick();
		assertEquals(NannyActivity.RESULT_TYPE_ADDRESS, shadowOf(nanny.get()).getNextStartedActivityForResult().requestCode);
	}

	/**
	 * Recovers the password of a member registered in the test. An unknown number is refused and a
	 * submit without a code is refused; then a real code resets the password and the toast carries
	 * the new one.
	 */
	@Test
	public void recoversAForgottenPasswordAndLogsInWithTheNewOne() throws Exception {
		Phone.serve();
		newMember("13911110003", "abc12345");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_find_password).performClick();
		FindActivity find = Robolectric.buildActivity(FindActivity.class, next(login)).setup().get();
		type(find, R.id.zh_et_phone, "13911110009");
		find.findViewById(R.id.zh_btn_getNum).performClick();
		Phone.waitFor("unknown", () -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.zh_et_phone, "13911110003");
		find.findViewById(R.id.zh_btn_submit).performClick();
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		find.findViewById(R.id.zh_btn_getNum).performClick();
		Phone.waitFor("code", () -> "获取验证码成功,请稍后!".equals(ShadowToast.getTextOfLatestToast()));
		type(find, R.id.zh_et_num, Phone.smsCode("13911110003"));
		find.findViewById(R.id.zh_btn_submit).performClick();
		Phone.waitFor("reset", find::isFinishing);
		// The group takes the word characters after the full-width colon, so a toast ending in
		// 新密码为：k3x9 yields k3x9.
		Matcher m = Pattern.compile("新密码为：(\\w+)").matcher(ShadowToast.getTextOfLatestToast());
		assertTrue(m.find());
		assertFalse(logIn("13911110003", "abc12345"));
		assertTrue(logIn("13911110003", m.group(1)));
	}

	/**
	 * Changes the password from the member centre. It checks a repeat mismatch first, then an old
	 * password the server refuses, then a successful change that swaps which password logs in.
	 */
	@Test
	public void changesThePasswordFromTheMemberCentre() throws Exception {
		Phone.serve();
		newMember("13911110004", "abc12345");
		logIn("13911110004", "abc12345");
		MainActivity main = launch().get();
		vip(main).findViewById(R.id.person_center_change_password_Rl).performClick();
		AlterPwdActivity alter = Robolectric.buildActivity(AlterPwdActivity.class, next(main)).setup().get();
		// The screen masks the number, keeping the first three digits and the last one, so
		// 13911110004 shows as 139******4.
		assertEquals("139******4", text(alter, R.id.phone_number));
		alter.findViewById(R.id.xg_btn_getNum).performClick();
		Phone.waitFor("code", () -> "验证码获取成功,请稍后!".equals(ShadowToast.getTextOfLatestToast()));
		type(alter, R.id.xg_et_num, Phone.smsCode("13911110004"));
		type(alter, R.id.old_et_mm, "abc99999");
		type(alter, R.id.xg_et_mm, "xyz98765");
		type(alter, R.id.repeat_xg_et_mm, "xyz98766");
		alter.findViewById(R.id.xg_btn_submit).performClick();
		// The mismatch toast appears at once, with no wait, so it is caught before the wrong old
		// password reaches the backend.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(alter, R.id.repeat_xg_et_mm, "xyz98765");
		alter.findViewById(R.id.xg_btn_submit).performClick();
		Phone.waitFor("refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(alter, R.id.old_et_mm, "abc12345");
		alter.findViewById(R.id.xg_btn_submit).performClick();
		Phone.waitFor("change", alter::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(logIn("13911110004", "abc12345"));
		assertTrue(logIn("13911110004", "xyz98765"));
	}

	/**
	 * Edits every profile field through its own input screen and replaces the head from the
	 * gallery through the crop step, then saves. It checks that the saved login info, the member
	 * centre and a fresh login all show the new values.
	 */
	@Test
	public void editsTheProfileWithAGalleryHeadAndShowsItInTheMemberCentre() throws Exception {
		Phone.serve();
		newMember("13911110005", "abc12345");
		logIn("13911110005", "abc12345");
		ActivityController<MainActivity> ctl = launch();
		View vip = vip(ctl.get());
		vip.findViewById(R.id.grzx_iv_touxiang).performClick();
		PersonMessageActivity person = Robolectric.buildActivity(PersonMessageActivity.class, next(ctl.get())).setup().get();

		person.findViewById(R.id.layout_name).performClick();
		Activity input = Robolectric.buildActivity(InputNameActivity.class, next(person)).setup().get();
		input.findViewById(R.id.finish).performClick();
		// An empty name is refused with a toast, and the screen stays open.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(input, R.id.name_et, "李四");
		input.findViewById(R.id.finish).performClick();
		assertTrue(input.isFinishing());
		person.findViewById(R.id.layout_sex).performClick();
		input = Robolectric.buildActivity(InputSexActivity.class, next(person)).setup().get();
		// The second radio option is 女, which is saved as sex id "2".
		input.findViewById(R.id.rala2).performClick();
		person.findViewById(R.id.layout_age).performClick();
		input = Robolectric.buildActivity(InputAgeActivity.class, next(person)).setup().get();
		// An eleven-digit age falls outside the 0 to 150 range that the toast names.
		type(input, R.id.age_et, "15100000000");
		input.findViewById(R.id.finish).performClick();
		assertEquals("年龄不能为负数且不能大于150岁，请重新输入!", ShadowToast.getTextOfLatestToast());
		type(input, R.id.age_et, "42");
		input.findViewById(R.id.finish).performClick();
		person.findViewById(R.id.layout_area).performClick();
		InputAreaActivity area = Robolectric.buildActivity(InputAreaActivity.class, next(person)).setup().get();
		ListView list = (ListView) area.findViewById(R.id.listview);
		// The area list fills asynchronously, so the test waits for an adapter before reading item
		// 1.
		Phone.waitFor("areas", () -> list.getAdapter() != null);
		String picked = ((Area) list.getAdapter().getItem(1)).getA_name();
		list.performItemClick(null, 1, 0);
		assertTrue(area.isFinishing());
		person.findViewById(R.id.layout_signature).performClick();
		input = Robolectric.buildActivity(InputSingActivity.class, next(person)).setup().get();
		type(input, R.id.sing_et, "修好了");
		input.findViewById(R.id.finish).performClick();
		assertEquals("女", text(person, R.id.usersex));
		assertEquals(picked, text(person, R.id.area));

		person.findViewById(R.id.img_icon).performClick();
		ListView choices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// Choice 0 of the head dialog is the gallery; choice 1 is the camera, which the next test
		// uses.
		choices.performItemClick(null, 0, 0);
		IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A gallery pick returns a content uri, which the crop request must carry as its data.
		shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop(person).getData());

		person.findViewById(R.id.finish).performClick();
		// Saving waits for the backend reply, which finishes the profile screen.
		Phone.waitFor("save", person::isFinishing);
		UserInfo saved = LoginUtil.getLoginInfo();
		assertEquals("李四", saved.getName());
		assertEquals("2", saved.getSexId());
		assertEquals("42", saved.getAge());
		assertEquals(picked, saved.getRegion());
		// The head picture was uploaded, and the saved URL points at the local served backend.
		assertTrue(saved.getHeadUrl().startsWith("http://127.0.0.1"));
		ctl.pause().resume();
		assertEquals("李四", text(vip, R.id.txtPhone));
		assertEquals("修好了", text(vip, R.id.txtSignature));
		ImageView head = (ImageView) vip.findViewById(R.id.grzx_iv_touxiang);
		// Volley hands loaded images over after a short delay: the clock has to move.
		Phone.waitFor("head", () -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 130;
		});
		// After logging in again, the stored signature is still the edited one.
		assertTrue(logIn("13911110005", "abc12345"));
		assertEquals("修好了", LoginUtil.getLoginInfo().getSignature());
	}

	/**
	 * Takes the head from the camera, where the crop reads and writes the same uri. It then enters
	 * an area by typing rather than picking one from the list.
	 */
	@Test
	public void takesTheHeadFromTheCameraAndTypesAnAreaByHand() throws Exception {
		Phone.signIn();
		Phone.mediaStore();
		PersonMessageActivity person = Robolectric.buildActivity(PersonMessageActivity.class).setup().get();
		person.findViewById(R.id.img_icon).performClick();
		ListView choices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		choices.performItemClick(null, 1, 0);
		IntentForResult shot = shadowOf(person).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera result carries no data intent, so only the uri the app set up for the crop
		// identifies the picture.
		shadowOf(person).receiveResult(shot.intent, Activity.RESULT_OK, null);
		Intent crop = crop(person);
		assertEquals(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

		person.findViewById(R.id.layout_area).performClick();
		InputAreaActivity area = Robolectric.buildActivity(InputAreaActivity.class, next(person)).setup().get();
		area.findViewById(R.id.finish).performClick();
		// An empty area is refused with a toast before anything is saved.
		assertEquals("请输入区域!", ShadowToast.getTextOfLatestToast());
		type(area, R.id.area_et, "城南");
		area.findViewById(R.id.finish).performClick();
		assertTrue(area.isFinishing());
		assertEquals("城南", text(person, R.id.area));
	}

	/**
	 * Turns on the four-digit private password from the privacy screen. It checks that the
	 * password then guards both the profile and the order tab, and that switching it off removes
	 * the guard.
	 */
	@Test
	public void privatePasswordGuardsScreensUntilSwitchedOff() throws Exception {
		Phone.signIn();
		MainActivity main = launch().get();
		View vip = vip(main);
		vip.findViewById(R.id.person_center_privacy_management_Rl).performClick();
		ActivityController<PrivacyManagementActivity> privacy = Robolectric.buildActivity(PrivacyManagementActivity.class, next(main)).setup();
		slide(privacy.get(), true);
		InputPasswordActivity set = Robolectric.buildActivity(InputPasswordActivity.class, next(privacy.get())).setup().get();
		fourDigits(set, "1234");
		// The first entry only changes the title, to ask for the repeat.
		assertEquals("请重复输入密码", text(set, R.id.title_text));
		fourDigits(set, "1235");
		// A mismatched repeat is refused; the next four digits complete the setting once they
		// match 1234.
		assertEquals("2次输入密码不一致！", ShadowToast.getTextOfLatestToast());
		fourDigits(set, "1234");
		assertTrue(set.isFinishing());
		assertTrue(LoginUtil.isSettingPwd());

		vip.findViewById(R.id.grzx_iv_touxiang).performClick();
		IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CheckPrivatePasswordActivity.class.getName(), ask.intent.getComponent().getClassName());
		CheckPrivatePasswordActivity check = Robolectric.buildActivity(CheckPrivatePasswordActivity.class, ask.intent).setup().get();
		fourDigits(check, "9999");
		assertEquals("隐私密码输入错误！", ShadowToast.getTextOfLatestToast());
		// A wrong password keeps the check screen open.
		assertFalse(check.isFinishing());
		fourDigits(check, "1234");
		assertTrue(check.isFinishing());
		returnTo(main, ask.intent, check);
		// Passing the check lets main carry on to the profile screen that the head tap asked for.
		assertEquals(PersonMessageActivity.class.getName(), next(main).getComponent().getClassName());

		openTab(main, 2);
		ask = shadowOf(main).getNextStartedActivityForResult();
		check = Robolectric.buildActivity(CheckPrivatePasswordActivity.class, ask.intent).setup().get();
		fourDigits(check, "1234");
		returnTo(main, ask.intent, check);
		Phone.idle(0);
		assertTrue(content(main) instanceof OrderContralFragment);

		privacy.pause().resume();
		slide(privacy.get(), false);
		assertFalse(LoginUtil.isSettingPwd());
		// Tab 2 is still showing, so leaving for tab 3 first makes the final check prove that the
		// tab reopens without asking for the password.
		openTab(main, 3);
		assertTrue(openTab(main, 2) instanceof OrderContralFragment);
	}

	// ---------------------------------------------------------------- what a user does

	private static ActivityController<MainActivity> launch() throws Exception {
		// Serves the backend, builds MainActivity through the whole create-to-resume cycle, and
		// lets pending work run so the home content is in place.
		Phone.serve();
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		Phone.idle(0);
		return ctl;
	}

	/**
	 * Clicks the footer child at index (2 is the order tab and 3 the member centre in these tests)
	 * and returns the fragment then shown in the content area.
	 */
	private static Object openTab(MainActivity main, int index) {
		// The footer beside the content (the order tab holds a menu_layout of its own).
		View footer = ((ViewGroup) main.findViewById(R.id.main_layoutCotent).getParent()).getChildAt(1);
		((ViewGroup) footer).getChildAt(index).performClick();
		Phone.idle(0);
		return content(main);
	}

	/** The member centre tab's screen. */
	private static View vip(MainActivity main) {
		// As a side effect this switches to tab 3, so calling it changes the visible tab.
		return ((VipCenterFragment) openTab(main, 3)).getView();
	}

	private static Object content(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_layoutCotent);
	}

	/**
	 * Fails the test when the activity started nothing; each call consumes one started intent.
	 */
	private static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i;
	}

	/**
	 * Sets the whole text in one call, so text watchers run but no key events are sent.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Puts one character into each of the boxes pw1 to pw4 in order, so digits must have at least
	 * four characters.
	 */
	private static void fourDigits(Activity a, String digits) {
		int[] ids = {R.id.pw1, R.id.pw2, R.id.pw3, R.id.pw4};
		for (int i = 0; i < 4; i++) {
			type(a, ids[i], digits.substring(i, i + 1));
		}
	}

	/** Slides the private-password switch, pressing at its left edge and letting go at the side given. */
	private static void slide(PrivacyManagementActivity a, boolean on) {
		// A press at x 0 released at x 10000 slides the switch to its right end for on; a release
		// at x 0 leaves it at the left for off.
		View sw = a.findViewById(R.id.slip_switch);
		sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, on ? 10000 : 0, 0, 0));
	}

	/** The crop screen the app asks for: it writes a 130 px square picture where the app said and returns. */
	private static Intent crop(PersonMessageActivity person) throws Exception {
		// Writes a 130 by 130 JPEG at the EXTRA_OUTPUT path, returns OK, and checks that the head
		// view now shows a bitmap 130 px wide; the member centre later uses that width to
		// recognise this picture.
		IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(130, 130, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals(130, ((BitmapDrawable) ((ImageView) person.findViewById(R.id.img_icon)).getDrawable()).getBitmap().getWidth());
		return crop.intent;
	}

	/**
	 * Asks for a code, types the code sent to that number and the password, then submits without
	 * waiting, so the caller must wait for the outcome.
	 */
	private static void fillRegister(RegisterActivity register, String phone, String password) {
		type(register, R.id.register_et_username, phone);
		// Clears earlier toasts so that a matching toast from a previous registration cannot
		// satisfy the wait.
		ShadowToast.reset();
		register.findViewById(R.id.register_tv_get_yzm).performClick();
		Phone.waitFor("code", () -> "验证码获取成功,请稍后!".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.regster_ed_yzm, Phone.smsCode(phone));
		type(register, R.id.register_et_password, password);
		register.findViewById(R.id.register_btn_login).performClick();
	}

	/** A member of one's own, registered through the register screen. */
	private static void newMember(String phone, String password) {
		// Registers the number from a bare register screen and waits until that screen finishes,
		// which is how success shows.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fillRegister(register, phone, password);
		Phone.waitFor("register", register::isFinishing);
	}

	/** Logs in on the login screen the intent opens (null: the screen on its own) and waits for the reply. */
	private static LoginActivity logIn(Intent intent, String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.login_et_username, phone);
		type(login, R.id.login_et_password, password);
		// Toasts are cleared so the wait reacts only to this attempt's reply.
		ShadowToast.reset();
		login.findViewById(R.id.login_btn_login).performClick();
		// Either outcome ends the wait: success finishes the screen, and a refusal shows a toast.
		Phone.waitFor("login reply", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	/** True when the login screen let the member in. */
	private static boolean logIn(String phone, String password) {
		// Uses a standalone login screen, so no caller receives its result.
		return logIn(null, phone, password).isFinishing();
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	private static void returnTo(Activity caller, Intent started, Activity done) {
		// The code and intent are whatever done set before it finished; a screen left through back
		// gives the default cancelled code.
		shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}
}
