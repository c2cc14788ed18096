/*
 * Drives the app's ordering screens end to end under Robolectric: each test starts on a home
 * screen with the member signed in, taps through pickers and forms, and checks the order detail,
 * list row or toast that results. Navigation is simulated by the helpers. A tap or click leaves a
 * started intent behind, follow() builds that activity from the intent and waits until its loading
 * dialogs close, and back() hands a picker's result to the form that opened it. Every built
 * controller goes into the shared static list built, newest first, and leave() pauses and stops
 * them after each test. The refusal tests submit forms with fields missing and expect a toast and
 * no new screen.
 */
package com.n22.android_jiadian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.n22.android_jiadian.activity.ActivitysJiandianYanbao;
import com.n22.android_jiadian.activity.AdressManagementActivity;
import com.n22.android_jiadian.activity.AppliancesRepairsActivity;
import com.n22.android_jiadian.activity.BrandDetailsActivity;
import com.n22.android_jiadian.activity.ChoiceBrandActivity;
import com.n22.android_jiadian.activity.ChoiceClassActivity;
import com.n22.android_jiadian.activity.ChoiceGoodQualityActivity;
import com.n22.android_jiadian.activity.ChoiceHomeApplianceActivity;
import com.n22.android_jiadian.activity.ChoiceOtherActivity;
import com.n22.android_jiadian.activity.ChoiceResonActivity;
import com.n22.android_jiadian.activity.ExchangeNewActivity;
import com.n22.android_jiadian.activity.ExchangeNewDetailActivity;
import com.n22.android_jiadian.activity.HomeApplianceMaintenanceSubmitActivity;
import com.n22.android_jiadian.activity.HomemakingOrderDetailsActivity;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.MyOrderActivity;
import com.n22.android_jiadian.activity.NannyActivity;
import com.n22.android_jiadian.activity.OldChangeNewActivity;
import com.n22.android_jiadian.activity.OrderDetailsActivity;
import com.n22.android_jiadian.activity.OtherDetailActivity;
import com.n22.android_jiadian.activity.OtherSubscribeActivity;
import com.n22.android_jiadian.activity.SearchActivity;
import com.n22.android_jiadian.activity.SelectTypeActivity;
import com.n22.android_jiadian.activity.SpecialRequirementsActivity;
import com.n22.android_jiadian.activity.SubmitSuccessActivity;
import com.n22.android_jiadian.activity.WDAllDetailActivity;
import com.n22.android_jiadian.activity.WDDetailActivity;
import com.n22.android_jiadian.activity.YBSubmitReportActivity;
import com.n22.android_jiadian.activity.YuYueOrderActivity;
import com.n22.android_jiadian.entity.Order;
import com.n22.android_jiadian.view.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ordering jobs through the screens as the app joins them, from the home screen (HeadFragment) to the
 * member's order list, against the backend replacement; then each order form's refusals of missing fields.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobsTest {

	/**
	 * The repair form is filled in a fixed order: appliance, brand, the second reason row, model,
	 * out-of-warranty, then the first saved address. After submitting, the order is found in the
	 * order list and its detail must show each chosen value.
	 */
	@Test
	public void booksARepairOutOfWarrantyAndFindsItInMyOrders() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_middle, 3);
		AppliancesRepairsActivity form = follow(AppliancesRepairsActivity.class);
		assertEquals("空调维修", text(form, R.id.bx_tv_title));
		assertEquals("张先生", text(form, R.id.address_name_tv));
		// The appliance and brand pickers are not passed through back(); pick() only checks that
		// they finished, and the form is read afterwards as if the choice had already reached it.
		click(form, R.id.bx_rl_home_appliance);
		pick(follow(ChoiceHomeApplianceActivity.class), R.id.choice_home_appliance_listview, "柜式空调");
		click(form, R.id.bx_rl_brand);
		pick(follow(ChoiceBrandActivity.class), R.id.choice_brand_list, "长青");
		click(form, R.id.bx_rl_select_reson);
		ChoiceResonActivity reasons = follow(ChoiceResonActivity.class);
		((ViewGroup) reasons.findViewById(R.id.reson_lay)).getChildAt(1).performClick();
		click(reasons, R.id.reson_finish);
		type(form, R.id.model_et, "KFR-72LW");
		click(form, R.id.bx_rl_select_baozhiqi);
		click(follow(ChoiceGoodQualityActivity.class), R.id.rala_bzq_w);
		assertEquals("在保修期外", text(form, R.id.m_is));
		click(form, R.id.bx_rl_adress);
		AdressManagementActivity addresses = follow(AdressManagementActivity.class);
		ListView rows = (ListView) addresses.findViewById(R.id.address_listview);
		// populateItems lays out the ListView's rows so that getChildAt(0) returns a real row
		// view; without it the list has no child views in Robolectric.
		shadowOf(rows).populateItems();
		click(rows.getChildAt(0));
		// Picking an address finishes the address screen, and the form's address field is filled
		// without any back() call.
		assertTrue(addresses.isFinishing());
		assertEquals("中关村大街1号", text(form, R.id.maintenance_detail_adress_et));
		click(form, R.id.bx_btn_submit);

		// myOrder goes from the success screen to the order list and opens this order; "家电维修" must
		// be the listed order's typename.
		OrderDetailsActivity order = myOrder(follow(SubmitSuccessActivity.class), "家电维修", OrderDetailsActivity.class);
		assertEquals("空调 柜式空调", text(order, R.id.class_tv));
		assertEquals("长青", text(order, R.id.brand_tv));
		assertEquals("KFR-72LW", text(order, R.id.model_tv));
		assertEquals("室内机漏水", text(order, R.id.tv10));
		assertEquals("海淀区中关村大街1号", text(order, R.id.tvv16));
	}

	/**
	 * With the warranty set to "in", a submit with a brand chosen leads to BrandDetailsActivity,
	 * not SubmitSuccessActivity, and that screen shows the chosen brand's hotline.
	 */
	@Test
	public void aRepairInWarrantyShowsTheBrandsServiceInfo() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_middle, 0);
		AppliancesRepairsActivity form = follow(AppliancesRepairsActivity.class);
		click(form, R.id.bx_rl_select_baozhiqi);
		click(follow(ChoiceGoodQualityActivity.class), R.id.rala_bzq_n);
		assertEquals("在保修期内", text(form, R.id.m_is));
		click(form, R.id.bx_rl_brand);
		pick(follow(ChoiceBrandActivity.class), R.id.choice_brand_list, "星光");
		click(form, R.id.bx_btn_submit);
		BrandDetailsActivity brand = follow(BrandDetailsActivity.class);
		assertEquals("星光热线：", text(brand, R.id.ppxq_tv_brand_name1));
		assertEquals("400-100-0001", text(brand, R.id.phone1_tv));
	}

	@Test
	public void looksUpABrandsServiceSitesOnTheMap() throws Exception {
		MainActivity main = home();
		click(main, R.id.fg_head_btn_search);
		SearchActivity search = follow(SearchActivity.class);
		// Before any query the search grid lists 6 brands; after typing "星" and pressing search, 1
		// is left.
		assertEquals(6, ((AdapterView<?>) search.findViewById(R.id.search_gv)).getCount());
		type(search, R.id.search_et, "星");
		click(search, R.id.search_tv);
		assertEquals(1, ((AdapterView<?>) search.findViewById(R.id.search_gv)).getCount());
		tap(search, R.id.search_gv, "星光");
		BrandDetailsActivity brand = follow(BrandDetailsActivity.class);
		assertEquals("400-100-0001", text(brand, R.id.phone1_tv));
		assertEquals("13900000101", text(brand, R.id.phone3_tv));
		// row() matches a field of each adapter item exactly, so this site must be the item at
		// index 1.
		assertEquals(1, row((AdapterView<?>) brand.findViewById(R.id.ppxq_lv), "星光海淀服务站"));
		// Two sites fill the screen, so the footer follows them in the list: scrolled to, a tap on it opens nothing.
		ListView sites = (ListView) brand.findViewById(R.id.ppxq_lv);
		// The adapter of a ListView with a footer counts the footer too, so 3 means two sites plus
		// the footer.
		assertEquals(3, sites.getAdapter().getCount());
		// scrollListBy only moves the list; idling the main looper runs the layout pass that makes
		// the footer a child, at position 2.
		sites.scrollListBy(sites.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, sites.getLastVisiblePosition());
		View foot = sites.getChildAt(sites.getChildCount() - 1);
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP at the footer's centre, with the same timestamps, make a tap that goes
		// through ListView's own touch handling, which performItemClick would bypass.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t, action, foot.getWidth() / 2f, foot.getTop() + foot.getHeight() / 2f, 0);
			sites.dispatchTouchEvent(e);
			e.recycle();
		}
		// Idling a second lets any delayed click handling run before the check that no screen was
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		click(brand, R.id.map_ico);
		WDAllDetailActivity all = follow(WDAllDetailActivity.class);
		BaiduMap map = ((MapView) all.findViewById(R.id.bmapView)).getMap();
		// The all-sites map shows one marker per site, so 2 markers; clicking the second one must
		// be handled and opens its info window.
		assertEquals(2, map.getMarkers().size());
		assertTrue(map.performMarkerClick(map.getMarkers().get(1)));
		assertEquals("星光海淀服务站", popup(map, R.id.map_tv1));
		// Back on the brand: the map screen's location client stops asking for fixes.
		built.remove(0).pause().stop().destroy();
		// The location client is reached through the private field mLocClient, and its started
		// flag must be false once the screen is destroyed.
		assertFalse(ReflectionHelpers.getField(ReflectionHelpers.getField(all, "mLocClient"), "started"));

		tap(brand, R.id.ppxq_lv, "星光东城服务站");
		WDDetailActivity one = follow(WDDetailActivity.class);
		BaiduMap oneMap = ((MapView) one.findViewById(R.id.bmapView)).getMap();
		// The single-site map's first marker sits at the site's latitude, compared within 1e-6.
		assertEquals(39.93, oneMap.getMarkers().get(0).getPosition().latitude, 1e-6);
		assertEquals("东城区东直门南大街5号", popup(oneMap, R.id.map_tv2));
		assertEquals("010-64000001", text(one, R.id.phone2_tv));

		// 小家电 opens the same search on the small-appliance brands only
		tap(main, R.id.fg_head_gv_middle, 5);
		// main is still the live home activity, because follow() never rebuilds it, so its grid
		// can be tapped again after the map screens.
		SearchActivity small = follow(SearchActivity.class);
		assertEquals("小家电搜索", text(small, R.id.tv_title));
		assertEquals(3, ((AdapterView<?>) small.findViewById(R.id.search_gv)).getCount());
	}

	@Test
	public void buysAnExtendedWarranty() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_bottom, 4);
		ActivitysJiandianYanbao products = follow(ActivitysJiandianYanbao.class);
		assertEquals("家电延保", text(products, R.id.title_name_tv));
		// A brand is chosen in the horizontal product strip before 预约; the form that opens shows
		// 洗衣机 as its first-level type.
		tap(products, R.id.horizon_listview, "海川");
		click(products, R.id.submit_appointment);
		YBSubmitReportActivity form = follow(YBSubmitReportActivity.class);
		assertEquals("洗衣机", text(form, R.id.yiji));
		click(form, R.id.bx_rl_home_appliance);
		pick(follow(ChoiceHomeApplianceActivity.class), R.id.choice_home_appliance_listview, "滚筒洗衣机");
		click(form, R.id.bx_rl_brand);
		pick(follow(ChoiceBrandActivity.class), R.id.choice_brand_list, "海川");
		type(form, R.id.model_et, "XQG80");
		click(form, R.id.bx_btn_submit);

		OrderDetailsActivity order = myOrder(follow(SubmitSuccessActivity.class), "家电延保", OrderDetailsActivity.class);
		assertEquals("洗衣机 滚筒洗衣机", text(order, R.id.class_tv));
		assertEquals("海川", text(order, R.id.brand_tv));
		assertEquals("XQG80", text(order, R.id.model_tv));
	}

	/**
	 * Like the repair flow, but the maintenance form uses ChoiceClassActivity for the appliance,
	 * and its reason arrives as an activity result.
	 */
	@Test
	public void booksMaintenance() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_bottom, 5);
		ActivitysJiandianYanbao products = follow(ActivitysJiandianYanbao.class);
		assertEquals("家电保养", text(products, R.id.title_name_tv));
		click(products, R.id.submit_appointment);
		HomeApplianceMaintenanceSubmitActivity form = follow(HomeApplianceMaintenanceSubmitActivity.class);
		assertEquals("洗衣机", text(form, R.id.yiji));
		click(form, R.id.bx_rl_home_appliance);
		pick(follow(ChoiceClassActivity.class), R.id.choice_class_list, "波轮洗衣机");
		click(form, R.id.bx_rl_brand);
		pick(follow(ChoiceBrandActivity.class), R.id.choice_brand_list, "海川");
		click(form, R.id.bx_rl_select_reson);
		ChoiceResonActivity reasons = follow(ChoiceResonActivity.class);
		((ViewGroup) reasons.findViewById(R.id.reson_lay)).getChildAt(0).performClick();
		click(reasons, R.id.reson_finish);
		// The reason picker answers here with a result, so back() has to deliver it before
		// m_why_et is read.
		back(reasons, form);
		assertEquals("不进水", text(form, R.id.m_why_et));
		type(form, R.id.model_et, "XQB60");
		click(form, R.id.bx_btn_submit);

		OrderDetailsActivity order = myOrder(follow(SubmitSuccessActivity.class), "家电保养", OrderDetailsActivity.class);
		assertEquals("洗衣机 波轮洗衣机", text(order, R.id.class_tv));
		assertEquals("XQB60", text(order, R.id.model_tv));
		assertEquals("不进水", text(order, R.id.tv10));
	}

	/**
	 * The private seed field of the static Phone.backend is edited in place to offer no products.
	 * The rows are copied first and put back in finally, so later tests in the same run still see
	 * them.
	 */
	@Test
	public void theWarrantyPageOpensWhenNothingIsOnOffer() throws Exception {
		MainActivity main = home();
		JSONArray offered = ReflectionHelpers.<JSONObject>getField(Phone.backend, "seed").getJSONArray("products");
		List<Object> kept = new ArrayList<Object>(offered);
		offered.clear();
		try {
			tap(main, R.id.fg_head_gv_bottom, 4);
			ActivitysJiandianYanbao products = follow(ActivitysJiandianYanbao.class);
			assertEquals("家电延保", text(products, R.id.title_name_tv));
			// With nothing on offer the page still opens with its title, and its strip has 0
			// items.
			assertEquals(0, ((AdapterView<?>) products.findViewById(R.id.horizon_listview)).getCount());
		} finally {
			offered.addAll(kept);
		}
	}

	@Test
	public void tradesInAnOldAppliance() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_bottom, 3);
		ExchangeNewActivity offers = follow(ExchangeNewActivity.class);
		tap(offers, R.id.exchange_listview, "星光液晶电视(LED42K20)42英寸");
		ExchangeNewDetailActivity offer = follow(ExchangeNewDetailActivity.class);
		assertEquals("LED42K20", text(offer, R.id.tv_ex_xinghao));
		assertEquals("42英寸", text(offer, R.id.tv_ex_guige));
		assertEquals("400元", text(offer, R.id.ex_new_price_tv));
		ViewGroup dots = (ViewGroup) offer.findViewById(R.id.dot_layout);
		// The dot row has one dot per pager page. After moving to page 1, the second dot's
		// background must have been created from dot_focused.
		assertEquals(2, dots.getChildCount());
		((ViewPager) offer.findViewById(R.id.head_viewpager)).setCurrentItem(1);
		assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		click(offer, R.id.ex_d_yuyue_tv);
		OldChangeNewActivity form = follow(OldChangeNewActivity.class);
		assertEquals("液晶电视", text(form, R.id.erji_tv));
		assertEquals("星光", text(form, R.id.brand_tv));
		assertEquals("LED42K20", text(form, R.id.model_et));
		click(form, R.id.bx_btn_submit);

		OrderDetailsActivity order = myOrder(follow(SubmitSuccessActivity.class), "家电回收", OrderDetailsActivity.class);
		assertEquals("星光", text(order, R.id.brand_tv));
		assertEquals("LED42K20", text(order, R.id.model_tv));
	}

	/**
	 * The offer is named without a model in brackets; its detail shows the price difference and
	 * text, and the pager has to cope with page requests out of range.
	 */
	@Test
	public void aTradeInOfferNamedWithoutModelShowsItsPriceDifferenceAndPages() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_bottom, 3);
		tap(follow(ExchangeNewActivity.class), R.id.exchange_listview, "瑞雪净水器");
		ExchangeNewDetailActivity offer = follow(ExchangeNewDetailActivity.class);
		assertEquals("300元", text(offer, R.id.ex_new_price_tv));
		assertEquals("反渗透净水器，旧机折价后到手价1299元。", text(offer, R.id.ex_d_tv));
		ViewPager pager = (ViewPager) offer.findViewById(R.id.head_viewpager);
		// ViewPager clamps an index past its last page, so asking for 2 and then 0 must not fail;
		// 2 page views remain as children afterwards.
		pager.setCurrentItem(2);
		pager.setCurrentItem(0);
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void booksANanny() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_middle, 8);
		NannyActivity form = follow(NannyActivity.class);
		click(form, R.id.yiji);
		SelectTypeActivity big = follow(SelectTypeActivity.class);
		// SelectTypeActivity opened from yiji lists 3 big service types.
		assertEquals(3, ((AdapterView<?>) big.findViewById(R.id.choice_class_list)).getCount());
		tap(big, R.id.choice_class_list, "保洁服务");
		// SelectTypeActivity answers with a result, so back() must run before the next field is
		// opened; the small types offered depend on the big type.
		back(big, form);
		click(form, R.id.brand_tv);
		SelectTypeActivity small = follow(SelectTypeActivity.class);
		tap(small, R.id.choice_class_list, "深度保洁");
		back(small, form);
		click(form, R.id.special);
		SpecialRequirementsActivity special = follow(SpecialRequirementsActivity.class);
		type(special, R.id.reson_et, "需要自带清洁剂");
		click(special, R.id.reson_finish);
		back(special, form);
		click(form, R.id.bx_btn_submit);

		HomemakingOrderDetailsActivity order = myOrder(follow(SubmitSuccessActivity.class), "家政服务", HomemakingOrderDetailsActivity.class);
		assertEquals("保洁服务 深度保洁", text(order, R.id.class_tv));
		assertEquals("需要自带清洁剂", text(order, R.id.tv10));
	}

	/**
	 * A small type is chosen first and the big type is changed afterwards. This checks that a type
	 * without small types hides the small-type row and still submits.
	 */
	@Test
	public void booksAMoveWhoseTypeHasNoSmallTypes() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_middle, 8);
		NannyActivity form = follow(NannyActivity.class);
		// first a cleaning with its small type, then the user changes their mind
		click(form, R.id.yiji);
		SelectTypeActivity cleaning = follow(SelectTypeActivity.class);
		tap(cleaning, R.id.choice_class_list, "保洁服务");
		back(cleaning, form);
		click(form, R.id.brand_tv);
		SelectTypeActivity small = follow(SelectTypeActivity.class);
		tap(small, R.id.choice_class_list, "深度保洁");
		back(small, form);
		click(form, R.id.yiji);
		SelectTypeActivity big = follow(SelectTypeActivity.class);
		tap(big, R.id.choice_class_list, "搬家服务");
		back(big, form);
		// After switching to 搬家服务 the small-type row is GONE, so no small type is asked for.
		assertEquals(View.GONE, form.findViewById(R.id.bx_rl_brand).getVisibility());
		click(form, R.id.bx_btn_submit);

		HomemakingOrderDetailsActivity order = myOrder(follow(SubmitSuccessActivity.class), "家政服务", HomemakingOrderDetailsActivity.class);
		// trim() is used because the class text may carry whitespace where a small type would
		// follow, as in "保洁服务 深度保洁".
		assertEquals("搬家服务", text(order, R.id.class_tv).trim());
	}

	@Test
	public void booksAnOtherService() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_middle, 6);
		ChoiceOtherActivity services = follow(ChoiceOtherActivity.class);
		tap(services, R.id.choice_other_list, "管道疏通");
		OtherDetailActivity detail = follow(OtherDetailActivity.class);
		assertEquals("管道疏通详情", text(detail, R.id.tv_title));
		assertEquals("预约", text(detail, R.id.yuyue_btn));
		click(detail, R.id.yuyue_btn);
		OtherSubscribeActivity form = follow(OtherSubscribeActivity.class);
		assertEquals("13800000000", text(form, R.id.phone));
		type(form, R.id.special, "卫生间地漏堵塞");
		click(form, R.id.bx_btn_submit);
		// This form confirms with a toast and finishes, instead of opening SubmitSuccessActivity.
		assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());

		// The fourth item of the bottom menu, then anorder, opens the appointment list, where the
		// request is matched by its typed text.
		click(((ViewGroup) main.findViewById(R.id.menu_layout)).getChildAt(3));
		click(main, R.id.anorder);
		YuYueOrderActivity mine = follow(YuYueOrderActivity.class);
		assertTrue(row((AdapterView<?>) mine.findViewById(R.id.listview), "卫生间地漏堵塞") >= 0);
	}

	// ---------------------------------------------------------------- refusals

	@Test
	public void theRepairFormRefusesMissingFields() throws Exception {
		// The checks come in a fixed order: warranty first, then brand when in warranty, or the
		// class when out of it, then brand, reason and model. Each refused() only passes once the
		// earlier fields are set.
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_middle, 1);
		AppliancesRepairsActivity form = follow(AppliancesRepairsActivity.class);
		refused(form, "请选择是否在保修期内");
		click(form, R.id.bx_rl_select_baozhiqi);
		click(follow(ChoiceGoodQualityActivity.class), R.id.rala_bzq_n);
		refused(form, "请选择品牌");
		click(form, R.id.bx_rl_select_baozhiqi);
		click(follow(ChoiceGoodQualityActivity.class), R.id.rala_bzq_w);
		refused(form, "请选择类别!");
		click(form, R.id.bx_rl_home_appliance);
		pick(follow(ChoiceHomeApplianceActivity.class), R.id.choice_home_appliance_listview, "滚筒洗衣机");
		refused(form, "请选择品牌");
		click(form, R.id.bx_rl_brand);
		pick(follow(ChoiceBrandActivity.class), R.id.choice_brand_list, "瑞雪");
		refused(form, "请选择或填写维修原因");
		click(form, R.id.bx_rl_select_reson);
		ChoiceResonActivity reasons = follow(ChoiceResonActivity.class);
		// The reason picker itself refuses to finish when no reason is chosen or typed.
		click(reasons, R.id.reson_finish);
		assertEquals("请选择或者填写报修原因！", ShadowToast.getTextOfLatestToast());
		((ViewGroup) reasons.findViewById(R.id.reson_lay)).getChildAt(3).performClick();
		type(reasons, R.id.reson_et, "门封漏水");
		click(reasons, R.id.reson_finish);
		assertEquals("门封漏水", text(form, R.id.m_why_et));
		refused(form, "请输入家电型号");
	}

	@Test
	public void theWarrantyAndMaintenanceFormsRefuseMissingFields() throws Exception {
		MainActivity main = home();
		// Cells 4 and 5 open the warranty and maintenance forms. Their screens and class pickers
		// differ, but both check class, brand and model in that order.
		for (int cell : new int[] {4, 5}) {
			tap(main, R.id.fg_head_gv_bottom, cell);
			ActivitysJiandianYanbao products = follow(ActivitysJiandianYanbao.class);
			tap(products, R.id.horizon_listview, "海川");
			click(products, R.id.submit_appointment);
			Class<? extends Activity> screen = cell == 4 ? YBSubmitReportActivity.class : HomeApplianceMaintenanceSubmitActivity.class;
			Activity form = follow(screen);
			refused(form, "请选择家电类别");
			click(form, R.id.bx_rl_home_appliance);
			Class<? extends Activity> picker = cell == 4 ? ChoiceHomeApplianceActivity.class : ChoiceClassActivity.class;
			pick(follow(picker),
					cell == 4 ? R.id.choice_home_appliance_listview : R.id.choice_class_list, "滚筒洗衣机");
			refused(form, "请选择品牌");
			click(form, R.id.bx_rl_brand);
			pick(follow(ChoiceBrandActivity.class), R.id.choice_brand_list, "海川");
			refused(form, "请输入家电型号");
		}
	}

	@Test
	public void theTradeInNannyAndAppointmentFormsRefuseMissingFields() throws Exception {
		MainActivity main = home();
		tap(main, R.id.fg_head_gv_bottom, 3);
		ExchangeNewActivity offers = follow(ExchangeNewActivity.class);
		// while the network is down (nothing listens on loopback port 1) the offer doesn't load: 预约 opens no form
		System.setProperty("jiadian.host", "http://127.0.0.1:1/CALL_CENTER/");
		tap(offers, R.id.exchange_listview, "海川滚筒洗衣机(XQG70)7公斤");
		click(follow(ExchangeNewDetailActivity.class), R.id.ex_d_yuyue_tv);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		System.setProperty("jiadian.host", Phone.backend.host());
		tap(offers, R.id.exchange_listview, "海川滚筒洗衣机(XQG70)7公斤");
		click(follow(ExchangeNewDetailActivity.class), R.id.ex_d_yuyue_tv);
		OldChangeNewActivity tradeIn = follow(OldChangeNewActivity.class);
		// A model of a single space must still count as missing.
		type(tradeIn, R.id.model_et, " ");
		refused(tradeIn, "请输入家电型号");

		tap(main, R.id.fg_head_gv_middle, 8);
		NannyActivity nanny = follow(NannyActivity.class);
		refused(nanny, "服务大类不能为空，请选择！");
		click(nanny, R.id.yiji);
		SelectTypeActivity big = follow(SelectTypeActivity.class);
		tap(big, R.id.choice_class_list, "保姆月嫂");
		back(big, nanny);
		click(nanny, R.id.brand_tv);
		// The small-type picker is closed without a choice, so the small type stays empty.
		follow(SelectTypeActivity.class).finish();
		refused(nanny, "服务小类不能为空，请选择！");
		click(nanny, R.id.special);
		SpecialRequirementsActivity special = follow(SpecialRequirementsActivity.class);
		click(special, R.id.reson_finish);
		// The special-requirements screen refuses to finish when its text is empty.
		assertEquals("特殊需求不能为空，请输入！", ShadowToast.getTextOfLatestToast());

		tap(main, R.id.fg_head_gv_middle, 6);
		tap(follow(ChoiceOtherActivity.class), R.id.choice_other_list, "管道疏通");
		click(follow(OtherDetailActivity.class), R.id.yuyue_btn);
		OtherSubscribeActivity appointment = follow(OtherSubscribeActivity.class);
		refused(appointment, "需求不能为空，请输入！");
		// The phone field is cleared, so that with the request filled in, the empty phone is the
		// refusal left to hit.
		type(appointment, R.id.phone, "");
		type(appointment, R.id.special, "空调移机");
		refused(appointment, "电话号码不能为空，请输入！");
	}

	// ---------------------------------------------------------------- how a user gets around

	private static final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

	/** The user leaves the screens (stops the trade-in picture pager's timer, for one). */
	@After
	public void leave() {
		// Controllers are paused and stopped newest first; none is destroyed here.
		for (ActivityController<?> controller : built) {
			controller.pause().stop();
		}
		// built is static, so clearing it keeps one test's screens from being stopped again after
		// the next test.
		built.clear();
	}

	/** The home screen, with the seeded member signed in. */
	private static MainActivity home() throws Exception {
		// Phone.launch and signIn come before draining, so their screens never reach follow().
		MainActivity main = Phone.launch();
		Phone.signIn();
		// Every intent started during launch and sign-in is drained, so the next follow() sees
		// only the intent of the next tap.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return main;
	}

	/** Builds the screen the last tap started, as the app joins them, and lets its requests come back. */
	private static <T extends Activity> T follow(Class<T> screen) {
		// getNextStartedActivity hands back the started intents one at a time, oldest first, and
		// removes each.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("nothing started, expected " + screen.getSimpleName(), intent != null);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and makes the activity visible, so its
		// first requests go out here.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		built.add(0, controller);
		settle();
		return controller.get();
	}

	/** Waits until no request of the app is in flight (each shows its loading dialog until the reply). */
	private static void settle() {
		// The condition is true once no shown LoadingDialog is still showing.
		Phone.waitFor("replies", () -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof LoadingDialog && dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	private static void click(Activity screen, int id) {
		click(screen.findViewById(id));
	}

	private static void click(View view) {
		// performClick returns true only when the view has a click listener, so a click on a view
		// without one fails the test.
		assertTrue(view.performClick());
		settle();
	}

	/**
	 * Only setText runs here, with no settle, so typing never waits on requests.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Submits a form and expects it to refuse with the given message, starting nothing. */
	private static void refused(Activity form, String message) {
		click(form, R.id.bx_btn_submit);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// A refusal must leave no started intent behind; a form that also opened a screen fails
		// here.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Taps the row of a picker that shows the text, which returns through the picker's static listener. */
	private static void pick(Activity picker, int list, String shown) {
		tap(picker, list, shown);
		// A picker that finished proves the tapped row was taken.
		assertTrue(picker.isFinishing());
	}

	/** Taps a cell of a grid, e.g. of the home screen. */
	private static void tap(Activity screen, int grid, int position) {
		((AdapterView<?>) screen.findViewById(grid)).performItemClick(null, position, position);
		// performItemClick is given a null view, so only the position and id reach the app's
		// listener; settle then waits for any request the tap started.
		settle();
	}

	/** Taps the row of a list or grid whose item holds the given text. */
	private static void tap(Activity screen, int list, String shown) {
		AdapterView<?> view = (AdapterView<?>) screen.findViewById(list);
		// row() returns -1 when no item matches, and the assert names the missing text.
		int i = row(view, shown);
		assertTrue("no row " + shown, i >= 0);
		view.performItemClick(null, i, i);
		settle();
	}

	private static int row(AdapterView<?> view, String shown) {
		// A null adapter is treated like an empty one, giving -1.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			if (holds(view.getAdapter().getItem(i), shown)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean holds(Object item, String value) {
		// Every declared field of the item and its superclasses is compared by equals against
		// value. Only an exact equal String matches, so "星" would not match "星光" here.
		for (Class<?> c = item.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				field.setAccessible(true);
				if (value.equals(ReflectionHelpers.getField(item, field.getName()))) {
					return true;
				}
			}
		}
		return false;
	}

	/** A picker that answers with a result hands it back to the screen that started it. */
	private static void back(Activity picker, Activity form) {
		assertTrue(picker.isFinishing());
		ShadowActivity result = shadowOf(picker);
		// receiveResult matches the picker's own intent against the form's startActivityForResult
		// to find the request code, then delivers the picker's result code and data.
		shadowOf(form).receiveResult(picker.getIntent(), result.getResultCode(), result.getResultIntent());
		settle();
	}

	/** The text of the info window shown on a map. */
	private static String popup(BaiduMap map, int id) {
		// The info window is reached by reflection on the map's infoWindow field, then the view
		// held by its bitmap.
		Object window = ReflectionHelpers.getField(map, "infoWindow");
		View view = ReflectionHelpers.getField(ReflectionHelpers.getField(window, "bitmap"), "view");
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** From the success screen to 我的订单, where the order just placed is opened by its number. */
	private static <T extends Activity> T myOrder(SubmitSuccessActivity done, String kind, Class<T> detail) {
		// The order number comes from the success screen and must not be empty.
		String code = text(done, R.id.tj_tv_orderNum);
		assertTrue(code, code.length() > 0);
		click(done, R.id.tj_btn_myorder);
		MyOrderActivity orders = follow(MyOrderActivity.class);
		AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.dd_listview);
		// The row is found by comparing the number with the fields of each Order item.
		int i = row(list, code);
		assertTrue("order " + code + " not listed", i >= 0);
		assertEquals(kind, ((Order) list.getAdapter().getItem(i)).typename);
		list.performItemClick(null, i, i);
		T order = follow(detail);
		// The detail screen must show the same number, so the opened detail belongs to the order
		// just placed.
		assertEquals(code, text(order, R.id.tv16));
		return order;
	}
}
