/*
 * Robolectric tests that walk the seeded member's after-sales screens (orders, ratings, complaints
 * and their replies, door cards, appointments, transactions and red packets) and check what each
 * screen shows and which requests reach the backend. freshSeed restarts Phone.backend before every
 * test, so the order changes made by one test never reach another. Navigation follows a chain: a
 * click records an intent, started() consumes it, and open() builds the named activity from it,
 * because Robolectric does not launch activities itself. page() reaches the pager's lazily made
 * fragments by their tag, sent() searches the backend's request log, and the door-card pages are
 * checked by downloading the URL each WebView was last asked to load.
 */
package com.n22.android_jiadian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.Backend;

import com.n22.android_jiadian.activity.ComplainActivity;
import com.n22.android_jiadian.activity.HomemakingOrderDetailsActivity;
import com.n22.android_jiadian.activity.HongBaoActivity;
import com.n22.android_jiadian.activity.LoginActivity;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.OrderDetailsActivity;
import com.n22.android_jiadian.activity.OrderReviewActivity;
import com.n22.android_jiadian.activity.TradeActivity;
import com.n22.android_jiadian.fragment.HeadFragment;
import com.n22.android_jiadian.view.ProposalFooter;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * After-sales jobs of the seeded member through the app's screens: orders and their details, ratings,
 * complaints and replies, door cards, appointments, transactions and red packets.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesJobsTest {

	/** Every test starts from the seed: ratings and complaints (here and in other classes) change the member's orders. */
	@Before
	public void freshSeed() throws Exception {
		// Null only before the first backend of the run; the old one is stopped so its seed state
		// cannot leak.
		if (Phone.backend != null) {
			Phone.backend.stop();
		}
		// The new backend replaces the shared instance that the Phone helpers and later calls use.
		Phone.backend = Backend.start(0);
	}

	@Test
	public void orderTabListsOrdersByStatusAndOpensTheirDetails() throws Exception {
		Phone.signIn();
		MainActivity main = Phone.launch();
		((ProposalFooter) main.findViewById(R.id.menu_layout)).getChildAt(2).performClick();
		Phone.idle(100);
		((ProposalFooter) main.findViewById(R.id.main_layoutCotent).findViewById(R.id.menu_layout)).getChildAt(2).performClick();
		// The second tap goes to the order screen's own footer inside main_layoutCotent, whose
		// third child selects the finished page; pages are made lazily, so page() stays null until
		// then.
		Phone.waitFor("finished orders", () -> page(main, 2) != null && page(main, 2).getCount() == 3);
		Assert.assertEquals(0, page(main, 0).getCount());
		Assert.assertEquals(1, page(main, 1).getCount());

		// Finished orders mix kinds: position 0 is a homemaking order with its own detail screen,
		// and position 2 is a repair order.
		Activity home = click(main, page(main, 2), 0);
		Assert.assertTrue(home instanceof HomemakingOrderDetailsActivity);
		Phone.waitFor("homemaking detail", () -> text(home, R.id.tv16).equals("JZ2015031020004"));
		Assert.assertEquals("保洁服务 深度保洁", text(home, R.id.class_tv));
		// A finished order lights all four stage icons, while the in-service order below lights
		// three.
		assertStages(home, 4);

		Activity repair = click(main, page(main, 2), 2);
		Assert.assertTrue(repair instanceof OrderDetailsActivity);
		Phone.waitFor("repair detail", () -> text(repair, R.id.tv16).equals("JD2015030120001"));
		Assert.assertEquals("服务完成", text(repair, R.id.tv12));
		Assert.assertEquals("9分", text(repair, R.id.m_satisfaction));
		// The review entry is hidden because this order already carries a rating.
		Assert.assertEquals(View.GONE, repair.findViewById(R.id.rev_lay).getVisibility());
		assertStages(repair, 4);
	}

	@Test
	public void myOrdersInMemberCentreOpenAnOrderInService() throws Exception {
		Phone.signIn();
		Activity myOrders = memberCentre(R.id.person_center_order_management_Rl);
		// My Orders in the member centre opens the same paged order screen, where page 1 holds the
		// single order in service.
		Phone.waitFor("orders in service", () -> page(myOrders, 1) != null && page(myOrders, 1).getCount() == 1);
		Activity detail = click(myOrders, page(myOrders, 1), 0);
		Phone.waitFor("detail", () -> text(detail, R.id.tv16).equals("JD2015031520003"));
		Assert.assertEquals("服务中", text(detail, R.id.tv12));
		Assert.assertEquals(View.VISIBLE, detail.findViewById(R.id.per_lay).getVisibility());
		Assert.assertEquals(View.GONE, detail.findViewById(R.id.rev_lay).getVisibility());
		assertStages(detail, 3);
	}

	@Test
	public void ratingAFinishedOrderShowsItAsRated() throws Exception {
		Phone.signIn();
		// Order 20002 is finished but unrated, so its detail shows the review entry awaited below.
		ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class,
				order("20002", "JD2015030820002", "家电保养", OrderDetailsActivity.class)).setup();
		OrderDetailsActivity detail = controller.get();
		Phone.waitFor("review entry", () -> detail.findViewById(R.id.rev_lay).getVisibility() == View.VISIBLE);
		Activity review = click(detail, R.id.review_bt);
		Assert.assertTrue(review instanceof OrderReviewActivity);
		Assert.assertEquals("王建国", text(review, R.id.m_name));
		((RatingBar) review.findViewById(R.id.ratingBar1)).setRating(4);
		((RatingBar) review.findViewById(R.id.ratingBar2)).setRating(4);
		// The score shown is the sum of the two bars: 4 + 4 gives 8分.
		Assert.assertEquals("8分", text(review, R.id.attitude_tv));
		review.findViewById(R.id.manyi_bt).performClick();
		Phone.waitFor("review sent", review::isFinishing);
		Assert.assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming makes the detail reload, so it shows the stored rating and hides
		// the review entry.
		controller.pause().resume();
		Phone.waitFor("rated", () -> detail.findViewById(R.id.rev_lay).getVisibility() == View.GONE);
		Assert.assertEquals("8分", text(detail, R.id.m_satisfaction));
	}

	@Test
	public void ratingAHomemakingOrderRefusesDissatisfiedWithFullMarks() throws Exception {
		Phone.signIn();
		Intent intent = order("20004", "JZ2015031020004", "家政服务", HomemakingOrderDetailsActivity.class);
		Activity detail = open(intent);
		Phone.waitFor("detail", () -> text(detail, R.id.tv16).equals("JZ2015031020004"));
		Activity complain = click(detail, R.id.ts);
		// The complaint screen is only inspected; the next click comes from detail again, whose
		// next intent is the review screen.
		Assert.assertEquals(View.GONE, complain.findViewById(R.id.submit_complain_bt).getVisibility());

		Activity review = click(detail, R.id.review_bt);
		review.findViewById(R.id.bumanyi_bt).performClick();
		// Both bars start at full marks, so 不满意 is refused before anything is sent, as the log
		// check confirms.
		Assert.assertEquals("服务态度和响应速度都为满分的情况下不能投不满意！", ShadowToast.getTextOfLatestToast());
		Phone.idle(200);
		Assert.assertFalse(review.isFinishing());
		Assert.assertFalse(sent("userEvaluation"));
		((RatingBar) review.findViewById(R.id.ratingBar1)).setRating(2);
		review.findViewById(R.id.bumanyi_bt).performClick();
		Phone.waitFor("review sent", review::isFinishing);

		Activity again = open(intent);
		// With bar 1 lowered to 2 and bar 2 left at full, 2 + 5 gives the 7分 now shown.
		Phone.waitFor("rated", () -> text(again, R.id.m_satisfaction).equals("7分"));
		Assert.assertEquals(View.GONE, again.findViewById(R.id.review_bt).getVisibility());
	}

	@Test
	public void complaintIsSentAndFollowedUpInMemberCentre() throws Exception {
		Phone.signIn();
		Activity detail = open(order("20001", "JD2015030120001", "家电维修", OrderDetailsActivity.class));
		Phone.waitFor("detail", () -> text(detail, R.id.tv16).equals("JD2015030120001"));
		Activity complain = click(detail, R.id.ts);
		Assert.assertTrue(complain instanceof ComplainActivity);
		complain.findViewById(R.id.submit_complain_bt).performClick();
		// An empty complaint is refused locally, and no complaintsRight request reaches the
		// backend.
		Assert.assertEquals("请选择或填写投诉内容", ShadowToast.getTextOfLatestToast());
		Assert.assertFalse(sent("complaintsRight"));
		complain.findViewById(R.id.rl2).performClick();
		complain.findViewById(R.id.rl4).performClick();
		((EditText) complain.findViewById(R.id.ts_ed_complain_text)).setText("没有带鞋套");
		complain.findViewById(R.id.submit_complain_bt).performClick();
		Phone.waitFor("complaint sent", complain::isFinishing);

		Activity replies = memberCentre(R.id.person_center_complain_reply_Rl);
		ListView list = (ListView) replies.findViewById(R.id.complaints_reply_listview);
		// The complaint just sent is at position 0 with an empty reply, and the seeded complaint
		// at position 1 carries an answer.
		Phone.waitFor("complaints", () -> list.getCount() == 2);
		Activity mine = click(replies, list, 0);
		// The stored content joins the chosen reason and the typed text with a newline.
		Assert.assertEquals("上门不准时\n没有带鞋套", text(mine, R.id.cr_ts_content_tv));
		Assert.assertEquals("", text(mine, R.id.cr_hf_content_tv));
		Activity answered = click(replies, list, 1);
		Assert.assertEquals("非常抱歉给您带来不便，已对服务人员进行提醒，感谢您的反馈。", text(answered, R.id.cr_hf_content_tv));
	}

	@Test
	public void doorCardPagesOpenFromHomeAndFromTheTechnician() throws Exception {
		Phone.signIn();
		MainActivity main = Phone.launch();
		HeadFragment head = (HeadFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_layoutCotent);
		GridView grid = (GridView) head.getView().findViewById(R.id.fg_head_gv_bottom);
		Activity search = click(main, grid, 1);
		// Robolectric's WebView records the URL instead of rendering it, so the page is downloaded
		// directly and its text checked.
		Assert.assertTrue(fetch(loaded(search)).contains("请输入服务人员的门卡编号或订单号"));

		Activity detail = open(order("20001", "JD2015030120001", "家电维修", OrderDetailsActivity.class));
		Phone.waitFor("detail", () -> text(detail, R.id.m_certifaction).equals("MK10001"));
		// Tapping the technician's name opens the card page for the card number shown as
		// m_certifaction.
		String card = fetch(loaded(click(detail, R.id.m_name)));
		Assert.assertTrue(card, card.contains("王建国") && card.contains("有效"));
	}

	@Test
	public void appointmentsOpenTheirContent() throws Exception {
		Phone.signIn();
		Activity appointments = memberCentre(R.id.anorder);
		ListView list = (ListView) appointments.findViewById(R.id.listview);
		Phone.waitFor("appointments", () -> list.getCount() == 1);
		Activity content = click(appointments, list, 0);
		Assert.assertEquals("预约内容", text(content, R.id.title));
		Assert.assertEquals("厨房下水道堵塞", text(content, R.id.content));
	}

	@Test
	public void transactionsShowBalanceLoadMoreAndOpenTheirOrder() throws Exception {
		Phone.signIn();
		Activity trade = open(new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class));
		ListView list = (ListView) trade.findViewById(R.id.jy_listview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The wrapped adapter counts data rows only, without header or footer; the first page
		// holds 10.
		Phone.waitFor("first page", () -> adapter.getWrappedAdapter().getCount() == 10);
		Assert.assertEquals("345.00", text(trade, R.id.jy_tv_cost));
		// The footer is the header adapter's last item, and getView returns that footer view
		// itself.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		Assert.assertEquals("点击载入更多...", ((TextView) footer.findViewById(R.id.property_loading)).getText().toString());
		// the network drops for one tap (nothing listens on loopback port 1): the footer offers a retry
		System.setProperty("jiadian.host", "http://127.0.0.1:1/CALL_CENTER/");
		footer.performClick();
		Phone.waitFor("retry offer", () -> "网络状态不佳,点击重新载入".equals(text(footer, R.id.property_loading)));
		// The host is restored so that the retry and later tests reach the live backend.
		System.setProperty("jiadian.host", Phone.backend.host());
		footer.performClick();
		// The second page adds one transaction, 11 in all, and the footer then hides.
		Phone.waitFor("second page", () -> adapter.getWrappedAdapter().getCount() == 11);
		Assert.assertEquals(View.GONE, footer.getVisibility());

		// Item positions include header views, so data row 1 is shifted by the header count.
		Activity detail = click(trade, list, 1 + list.getHeaderViewsCount());
		Phone.waitFor("paid order", () -> text(detail, R.id.tv16).equals("JD2015030120001"));
		Assert.assertEquals("￥200元", text(detail, R.id.tv8));
	}

	@Test
	public void redPacketsAreListed() throws Exception {
		Phone.signIn();
		Activity packets = open(new Intent(RuntimeEnvironment.getApplication(), HongBaoActivity.class));
		ListView list = (ListView) packets.findViewById(R.id.hb_lsitview);
		Phone.waitFor("red packets", () -> list.getCount() == 3);
		shadowOf(list).populateItems();
		Assert.assertEquals("新用户注册红包", text(list.getChildAt(0), R.id.lv_hb_tv_name));
		Assert.assertEquals("5.0元", text(list.getChildAt(0), R.id.lv_hb_tv_much));
	}

	@Test
	public void orderTabAsksALoggedOutUserToLogIn() throws Exception {
		MainActivity main = Phone.launch();
		((ProposalFooter) main.findViewById(R.id.menu_layout)).getChildAt(2).performClick();
		Phone.idle(100);
		// A logged-out tap on the order tab starts login, and the home fragment stays in place.
		Assert.assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Assert.assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layoutCotent) instanceof HeadFragment);
	}

	// ------------------------------------------------------------ helpers

	private static Intent order(String id, String code, String type, Class<?> screen) {
		// What OrderFragment hands on for a tapped order.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// The extras carry the order id, its code and its type name.
		intent.putExtra("ORDER_ID", id);
		intent.putExtra("ORDER_CODE", code);
		intent.putExtra("TYPE", type);
		return intent;
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// The class is taken from the intent's component, so any recorded intent can be built
		// without naming its screen type.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the member centre tab and taps one of its items. */
	private static Activity memberCentre(int item) throws Exception {
		MainActivity main = Phone.launch();
		((ProposalFooter) main.findViewById(R.id.menu_layout)).getChildAt(3).performClick();
		Phone.idle(100);
		// item is a view id inside the member-centre tab.
		main.findViewById(item).performClick();
		return started(main);
	}

	private static Activity click(Activity from, int view) throws Exception {
		from.findViewById(view).performClick();
		return started(from);
	}

	private static Activity click(Activity from, android.widget.AbsListView list, int position) throws Exception {
		shadowOf(list).populateItems();
		// The position is also passed as the row id, since the screens under test are only checked
		// through the intents they start.
		list.performItemClick(list.getChildAt(position), position, position);
		return started(from);
	}

	private static Activity started(Activity from) throws Exception {
		// Consuming the intent means each call follows the next screen that from started.
		Intent next = shadowOf(from).getNextStartedActivity();
		Assert.assertNotNull("nothing started from " + from, next);
		return open(next);
	}

	/** The list of one page (0 受理中, 1 正在服务, 2 服务完成) of the order screen, null until the pager makes it. */
	private static ListView page(Activity host, int index) {
		android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.cjwt_vp + ":" + index);
		// Null covers both a page not yet added and a page whose view is not yet made.
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.dd_listview);
	}

	/** The order's stage icons: the first {@code selected} are lit, the rest not. */
	private static void assertStages(Activity detail, int selected) {
		ViewGroup stages = (ViewGroup) detail.findViewById(R.id.ico_layout);
		for (int i = 0; i < stages.getChildCount(); i++) {
			// For selected 3, icons 0 to 2 must be selected and every icon from 3 on must not be.
			Assert.assertEquals("stage " + i, i < selected, stages.getChildAt(i).isSelected());
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static boolean sent(String method) {
		for (String line : Phone.backend.log()) {
			// The trailing space stops a method name from matching a longer name that begins with
			// it.
			if (line.contains("action/app/" + method + " ")) {
				return true;
			}
		}
		return false;
	}

	private static String loaded(Activity doorCard) {
		return shadowOf((WebView) doorCard.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The page is decoded as UTF-8 so the Chinese text in it can be matched.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
