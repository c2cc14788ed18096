/*
 * Walks the information screens under Robolectric. Each test launches the main screen, or a screen
 * directly, taps through it, and builds every started Intent into the next activity; it then
 * checks texts, list sizes, map markers, toasts or the Intents started. Backend replies arrive
 * asynchronously, so checks on loaded data go through Phone.waitFor, while Phone.idle lets posted
 * local work run. Helpers at the end pick footer tabs, find the visible question list, set a GPS
 * fix, read a Baidu map's info window by reflection, fake a left fling and gather text from view
 * trees. One test changes the backend's version and sets it back to 1.1 in finally, which the
 * download test expects.
 */
package com.n22.android_jiadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.n22.android_jiadian.activity.ApplianceQDoctorActivity;
import com.n22.android_jiadian.activity.IndustryContentActivity;
import com.n22.android_jiadian.activity.JMBActivity;
import com.n22.android_jiadian.activity.JMBsActivity;
import com.n22.android_jiadian.activity.LocationDemo;
import com.n22.android_jiadian.activity.LoginActivity;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.MessageActivity;
import com.n22.android_jiadian.activity.MessageDetailActivity;
import com.n22.android_jiadian.activity.NearbyActivity;
import com.n22.android_jiadian.activity.NetDetailsActivity;
import com.n22.android_jiadian.activity.PriceActivity;
import com.n22.android_jiadian.activity.PricesActivity;
import com.n22.android_jiadian.activity.QuestionActivity;
import com.n22.android_jiadian.activity.RepairPriceDetailActivity;
import com.n22.android_jiadian.activity.SmallAppliancesActivity;
import com.n22.android_jiadian.activity.UpdateInfoActivity;
import com.n22.android_jiadian.activity.WebviewActivity;
import com.n22.android_jiadian.fragment.CommonQuestionFragment;
import com.n22.android_jiadian.fragment.MessageFragment;
import com.n22.android_jiadian.service.UpdateService;
import com.n22.android_jiadian.util.Path;
import com.n22.android_jiadian.view.ProposalFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Messages, Q&A help, prices, nearby maps, banner, hotline, update and exit, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

	@Test
	public void readsAndHidesMessages() throws Exception {
		MainActivity main = Phone.launch();
		// Tab 3 of the main footer holds the message entry.
		tab(main, 3);
		main.findViewById(R.id.message).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.listview);
		Phone.waitFor("news", () -> list.getAdapter() != null && list.getChildCount() == 3);
		// The left fling on the first row opens a popup, and clicking its content hides that
		// message, leaving 2 of the 3.
		swipeLeft(list, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		assertEquals(2, list.getAdapter().getCount());

		// Hidden stays hidden when the list is loaded again.
		MessageActivity again = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
		ListView list2 = (ListView) again.findViewById(R.id.listview);
		Phone.waitFor("news again", () -> list2.getAdapter() != null && list2.getChildCount() == 2);
		assertEquals("家电延保服务上线", text(list2.getChildAt(0), R.id.msg_title));
		list2.performItemClick(list2.getChildAt(0), 0, 0);
		// Tapping the row opens the detail screen, which must show that message's title and its
		// content.
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals("家电延保服务上线", text(detail, R.id.title));
		assertEquals("星光、海川品牌家电可在线购买延保服务。", text(detail, R.id.content));
	}

	@Test
	public void answersQuestions() throws Exception {
		ApplianceQDoctorActivity doctor = qDoctor();
		ViewPager pager = (ViewPager) doctor.findViewById(R.id.cjwt_vp);
		// The menu reply creates two pages. The list is read through the adapter's fragment for
		// the current page, which may not exist yet, so visibleList can return null while waiting.
		Phone.waitFor("menu", () -> pager.getAdapter().getCount() == 2 && visibleList(pager) != null
				&& visibleList(pager).getChildCount() == 2);
		ListView questions = visibleList(pager);
		assertEquals("空调制冷效果差怎么办？", text(questions.getChildAt(0), R.id.que_title));
		View cut = ((ViewGroup) doctor.findViewById(R.id.menu_layout)).getChildAt(0).findViewById(R.id.cut_line);
		// The first menu tab's cut line uses the proposal_tab_cut_line colour, compared as the
		// ColorDrawable's packed ARGB value.
		assertEquals(doctor.getResources().getColor(R.color.proposal_tab_cut_line), ((ColorDrawable) cut.getBackground()).getColor());

		((EditText) doctor.findViewById(R.id.search_et)).setText("电磁炉");
		doctor.findViewById(R.id.search_tv).performClick();
		// A search with no match both shows the toast and empties the list that held 2 rows.
		Phone.waitFor("no match", () -> "没有找到相关问题".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, questions.getChildCount());
		((EditText) doctor.findViewById(R.id.search_et)).setText("晃动");
		doctor.findViewById(R.id.search_tv).performClick();
		// The same ListView holds the search results, so a match shows as one child.
		Phone.waitFor("search", () -> questions.getChildCount() == 1);
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		QuestionActivity answer = Robolectric.buildActivity(QuestionActivity.class,
				shadowOf(doctor).getNextStartedActivity()).setup().get();
		assertEquals("洗衣机脱水时晃动厉害？", text(answer, R.id.question_title));
		assertEquals("检查衣物是否放置均匀，机器是否放平。", text(answer, R.id.question_content));
	}

	/** The Q-doctor screen is closed (by the system, say) while its menu is still loading. */
	@Test
	public void questionsClosedBeforeTheMenuArrives() throws Exception {
		MainActivity main = Phone.launch();
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.fg_head_gv_bottom);
		((AbsListView) grid).performItemClick(grid.getChildAt(2), 2, 2);
		// The screen is built with create, start and resume instead of setup, so the dialog shown
		// while the menu loads can be captured before the screen goes away.
		ActivityController<ApplianceQDoctorActivity> doctor = Robolectric.buildActivity(ApplianceQDoctorActivity.class,
				shadowOf(main).getNextStartedActivity()).create().start().resume();
		Dialog loading = ShadowDialog.getLatestDialog();
		doctor.pause().stop().destroy();
		// The screen is already destroyed when the reply arrives; the reply must still close the
		// loading dialog.
		Phone.waitFor("menu reply", () -> !loading.isShowing());
	}

	@Test
	public void showsFeesAndIndustryRules() throws Exception {
		ApplianceQDoctorActivity doctor = qDoctor();
		// Footer tab 1 shows the fee pages, and the second fee tab must move their pager to page
		// 1.
		tab((ProposalFooter) doctor.findViewById(R.id.qd_menu), 1);
		ViewPager fees = (ViewPager) doctor.findViewById(R.id.sf_vp);
		doctor.findViewById(R.id.sf_tv_2).performClick();
		assertEquals(1, fees.getCurrentItem());

		tab((ProposalFooter) doctor.findViewById(R.id.qd_menu), 2);
		ListView rules = (ListView) doctor.findViewById(android.R.id.list);
		String[] titles = doctor.getResources().getStringArray(R.array.hygf);
		// The rule list starts with one row for each entry of R.array.hygf.
		assertEquals(titles.length, rules.getAdapter().getCount());
		((EditText) doctor.findViewById(R.id.qd_search_et)).setText(titles[8]);
		// Searching with the ninth title, index 8, narrows the list to that single row.
		doctor.findViewById(R.id.qd_search_tv).performClick();
		assertEquals(1, rules.getAdapter().getCount());
		// idle lets the filtered list lay out its row before getChildAt(0) is tapped.
		Phone.idle(0);
		rules.performItemClick(rules.getChildAt(0), 0, 0);
		IndustryContentActivity content = Robolectric.buildActivity(IndustryContentActivity.class,
				shadowOf(doctor).getNextStartedActivity()).setup().get();
		// The rule opened from that row is laid out from R.array.jdfwzx, one child view per entry,
		// and the first line is prefixed with 问题：.
		String[] rule = doctor.getResources().getStringArray(R.array.jdfwzx);
		ViewGroup lines = (ViewGroup) content.findViewById(R.id.content);
		assertEquals(rule.length, lines.getChildCount());
		assertEquals("问题：" + rule[0], ((TextView) lines.getChildAt(0)).getText().toString());

		tab((ProposalFooter) doctor.findViewById(R.id.qd_menu), 3);
		boolean shown = false;
		// The OR over all fragments passes if any MessageFragment is visible after tab 3.
		for (Fragment f : doctor.getSupportFragmentManager().getFragments()) {
			shown |= f instanceof MessageFragment && f.isVisible();
		}
		assertTrue(shown);
	}

	@Test
	public void listsRepairPrices() throws Exception {
		MainActivity main = Phone.launch();
		// Position 7 of the middle grid opens the repair-price list, whose two types come from the
		// backend.
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.fg_head_gv_middle);
		((AbsListView) grid).performItemClick(grid.getChildAt(7), 7, 7);
		PricesActivity prices = Robolectric.buildActivity(PricesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) prices.findViewById(R.id.type_list);
		Phone.waitFor("prices", () -> list.getAdapter() != null && list.getChildCount() == 2);
		assertEquals("空调维修", text(list.getChildAt(1), R.id.tv_type));
		list.performItemClick(list.getChildAt(1), 1, 1);
		JMBsActivity levels = Robolectric.buildActivity(JMBsActivity.class, shadowOf(prices).getNextStartedActivity()).setup().get();
		assertEquals("空调维修", text(levels, R.id.textView1));
		ListView rows = (ListView) levels.findViewById(R.id.listviews);
		// idle lets the level list lay out its rows before the first one is read.
		Phone.idle(0);
		assertEquals("加氟", text(rows.getChildAt(0), R.id.title));
		// texts flattens every TextView in the row, so the price is found whichever field holds
		// it.
		assertTrue(texts(rows.getChildAt(0)).contains("180元"));

		// The local price pages, started by their Intents.
		PriceActivity local = Robolectric.buildActivity(PriceActivity.class).setup().get();
		ListView types = (ListView) local.findViewById(R.id.type_list);
		Phone.idle(0);
		// Row 1 of the local type list opens the 电视机标价 page, which must hold a single content
		// view.
		types.performItemClick(types.getChildAt(1), 1, 1);
		JMBActivity page = Robolectric.buildActivity(JMBActivity.class, shadowOf(local).getNextStartedActivity()).setup().get();
		assertEquals("电视机标价", text(page, R.id.textView1));
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.jm_content)).getChildCount());
		// The detail screen picks its content from the int extra named activity; 2 must give the
		// 冰箱维修报价 page with a non-empty list.
		RepairPriceDetailActivity detail = Robolectric.buildActivity(RepairPriceDetailActivity.class,
				new Intent().putExtra("activity", 2)).setup().get();
		assertEquals("冰箱维修报价", text(detail, R.id.tv_title));
		assertTrue(((ListView) detail.findViewById(R.id.list2)).getAdapter().getCount() > 0);
	}

	@Test
	public void findsNearbyBranches() throws Exception {
		Phone.serve();
		Robolectric.buildActivity(NearbyActivity.class).setup();
		// With no location fix yet, the nearby screen's toast must start with 定位失败.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位失败"));
		// fix stores a fresh last-known GPS location on the shadow LocationManager before the map
		// screens start.
		fix(39.92, 116.41);
		MainActivity main = Phone.launch();
		main.findViewById(R.id.fg_head_btn_location).performClick();
		LocationDemo map = Robolectric.buildActivity(LocationDemo.class, shadowOf(main).getNextStartedActivity()).setup().get();
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Four branch markers must appear; filter entry 2 must then leave one, whose info window
		// names it.
		Phone.waitFor("branches", () -> baidu.getMarkers().size() == 4);
		Spinner filter = (Spinner) map.findViewById(R.id.filter);
		filter.setSelection(2);
		Phone.waitFor("homemaking branches", () -> baidu.getMarkers().size() == 1);
		// performMarkerClick returns true when a listener handles the tap, which here opens the
		// info window read below.
		assertTrue(baidu.performMarkerClick(baidu.getMarkers().get(0)));
		assertEquals("安心家政服务中心", text(infoWindow(baidu), R.id.map_tv1));

		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		// The screen keeps its map in a private field, read here by reflection.
		BaiduMap near = ReflectionHelpers.getField(nearby, "baiduMap");
		// Five markers are expected here: the branches plus the phone's own position at index 0.
		Phone.waitFor("nearby", () -> near.getMarkers().size() == 5);
		near.performMarkerClick(near.getMarkers().get(1));
		assertEquals("星光家电维修中心东城店", text(infoWindow(near), R.id.map_tv1));
		// The first marker is the phone's own location, no branch: a tap on it opens no branch's popup.
		assertEquals(39.92, near.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertFalse(near.performMarkerClick(near.getMarkers().get(0)));

		SmallAppliancesActivity small = Robolectric.buildActivity(SmallAppliancesActivity.class).setup().get();
		ListView rows = (ListView) small.findViewById(R.id.xjd_lv);
		// Two small-appliance branches load, and searching for 蓝天 must leave one row.
		Phone.waitFor("small appliance branches", () -> rows.getChildCount() == 2);
		((EditText) small.findViewById(R.id.xjd_et)).setText("蓝天");
		small.findViewById(R.id.xjd_tv).performClick();
		Phone.waitFor("found branch", () -> rows.getChildCount() == 1);
		// The row's title area is tapped to start the detail screen.
		rows.getChildAt(0).findViewById(R.id.lv_xjd_rl_title).performClick();
		NetDetailsActivity detail = Robolectric.buildActivity(NetDetailsActivity.class,
				shadowOf(small).getNextStartedActivity()).setup().get();
		assertEquals("蓝天小家电快修", text(detail, R.id.xjd_map_tv_title));
		assertEquals("010-65000033", text(detail, R.id.xjd_map_tv_phone));
		BaiduMap branch = ReflectionHelpers.getField(detail, "baiduMap");
		// The branch marker and the map's centre must both sit at the branch's coordinates, 39.923
		// and 116.445, within 1e-6.
		assertEquals(39.923, branch.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals(116.445, branch.getMarkers().get(0).getPosition().longitude, 1e-6);
		assertEquals(39.923, branch.getMapStatus().target.latitude, 1e-6);
	}

	@Test
	public void opensBanner() throws Exception {
		MainActivity main = Phone.launch();
		ViewPager banner = (ViewPager) main.findViewById(R.id.head_viewpager);
		// The banner pager has pages only after the backend reply. The first page's link travels
		// in the url extra, and the web view must load it unchanged.
		Phone.waitFor("banner", () -> banner.getAdapter() != null && banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		String link = Phone.backend.host() + "website/appliances/jsp/appCheckCert.jsp";
		assertEquals(link, started.getStringExtra("url"));
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
		assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void dialsHotline() throws Exception {
		MainActivity main = Phone.launch();
		tab(main, 1);
		main.findViewById(R.id.kf_phone).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		// The hotline only opens the dialer with ACTION_DIAL and the number as a tel: URI.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:900000", dial.getDataString());

		// The login screen's phone icon dials its own number.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_phone_im).performClick();
		assertEquals("tel:5550100", shadowOf(login).getNextStartedActivity().getDataString());
	}

	@Test
	public void saysLatestWhenVersionsMatch() throws Exception {
		// The backend reports version 1.0 here. The finally block restores 1.1 even on failure,
		// because the download test depends on it.
		Phone.serve().setVersion("1.0");
		try {
			MainActivity main = Phone.launch();
			// The automatic check at launch must finish first, so the toast read below comes from
			// the manual check.
			Phone.waitFor("first check", () -> main.getUpdateService() != null && !main.getUpdateService().isChecking());
			tab(main, 3);
			// The version-management row sits on footer tab 3.
			main.findViewById(R.id.person_center_version_management_Rl).performClick();
			Phone.waitFor("check", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Phone.backend.setVersion("1.1");
		}
	}

	@Test
	public void downloadsAndInstallsNewVersion() throws Exception {
		MainActivity main = Phone.launch();
		// The update offer is a dialog, and it must be showing before its OK button is used.
		Phone.waitFor("update offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btn_ok).performClick();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Accepting the offer must post exactly one notification for the download.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		// The install Intent is started on the application, not on the main screen, so it is
		// looked for there.
		Phone.waitFor("install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is saved in the download path under a name that includes the version,
		// update_1.1.apk, and it must not be empty.
		File apk = new File(Path.getDownloadPath(), "update_1.1.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(apk.length() > 0);

		// The old prompt screen, started by its Intent, starts the service.
		UpdateInfoActivity info = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
		// The old prompt's OK button must also finish the prompt.
		info.findViewById(R.id.btn_ok).performClick();
		assertEquals(UpdateService.class.getName(), shadowOf(info).getNextStartedService().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		Phone.serve();
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		// Back is sent as a key-down followed by a key-up, the pair that makes a full back press.
		ctl.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ctl.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Phone.idle(0);
		// The phone turns while the question shows: the screen is built anew and asks again.
		MainActivity main = ctl.recreate().get();
		Phone.idle(0);
		// The rebuilt screen's question is found through its DialogFragment tag, exitDialog, so
		// the question is expected to survive the rebuild as a fragment.
		Dialog exit = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exitDialog")).getDialog();
		assertTrue(exit.isShowing());
		assertEquals("退出", ((TextView) exit.findViewById(R.id.exit)).getText().toString());
		// cancle must close the question without finishing the main screen.
		exit.findViewById(R.id.cancle).performClick();
		assertTrue(!exit.isShowing() && !main.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	private static ApplianceQDoctorActivity qDoctor() throws Exception {
		// Position 2 of the bottom grid opens the Q-doctor screen.
		MainActivity main = Phone.launch();
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.fg_head_gv_bottom);
		((AbsListView) grid).performItemClick(grid.getChildAt(2), 2, 2);
		return Robolectric.buildActivity(ApplianceQDoctorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static void tab(MainActivity main, int index) {
		tab((ProposalFooter) main.findViewById(R.id.menu_layout), index);
	}

	private static void tab(ProposalFooter footer, int index) {
		// The footer's children are its tabs in order; idle lets the tab switch run before the
		// caller looks at the screen.
		footer.getChildAt(index).performClick();
		Phone.idle(0);
	}

	private static ListView visibleList(ViewPager pager) {
		// The page fragment may not be created yet, or may have no view yet; in either case null
		// tells a waiting caller to try again.
		Fragment page = ((CommonQuestionFragment.ViewPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
		return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.list_view);
	}

	private static void fix(double lat, double lon) {
		// The fix carries the current time, and it is stored as the GPS provider's last known
		// location.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	private static View infoWindow(BaiduMap map) {
		// Reads the map's private infoWindow and the view inside it. A window made from a bitmap
		// keeps its view inside its bitmap field instead, which is the fallback.
		Object window = ReflectionHelpers.getField(map, "infoWindow");
		View view = ReflectionHelpers.getField(window, "view");
		if (view == null) {
			view = ReflectionHelpers.getField(ReflectionHelpers.getField(window, "bitmap"), "view");
		}
		return view;
	}

	/** A left fling across a row, as a finger does. */
	private static void swipeLeft(ListView list, int row) {
		View v = list.getChildAt(row);
		// The fling runs along the row's vertical middle.
		float y = v.getTop() + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Four points run from near the right edge to near the left. For a 1000-pixel row they are
		// 980, 600, 300 and 20, sent 10 ms apart as DOWN, MOVE, MOVE, UP.
		float[] xs = {v.getWidth() - 20f, v.getWidth() * 0.6f, v.getWidth() * 0.3f, 20f};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xs[i], y, 0);
			list.dispatchTouchEvent(e);
			// Each event from obtain is recycled once it has been dispatched.
			e.recycle();
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String texts(View v) {
		// A TextView yields its own text with no separator. Groups join their children's texts,
		// each followed by |, and any other view gives an empty string.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
			}
		}
		return sb.toString();
	}
}
