/*
 * Robolectric tests that drive the signed-in member's address screens: listing, adding through the
 * area chooser, picking a row for the repair order form, swipe-to-delete, and refusing an address
 * with no area. Robolectric only records started intents and does not launch them, so each test
 * takes the intent with next() and builds the following screen itself. saved() posts an address
 * straight to the shared Phone backend, and row() finds a laid-out list row by its detail text.
 * Most steps wait on Phone.waitFor, because the screens load their data asynchronously.
 */
package com.n22.android_jiadian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.n22.android_jiadian.activity.AdressManagementActivity;
import com.n22.android_jiadian.activity.AppliancesRepairsActivity;
import com.n22.android_jiadian.activity.ChoiceAreaActivity;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.NewAddAdressActivity;
import com.n22.android_jiadian.view.ProposalFooter;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	/** For the signed-in member, member centre tab → 地址管理: the address screen as the app starts it, with its list loaded. */
	private static ActivityController<AdressManagementActivity> openFromMemberCentre() throws Exception {
		MainActivity main = Phone.launch();
		((ProposalFooter) main.findViewById(R.id.menu_layout)).getChildAt(3).performClick();
		// Lets the tab switch settle before the member-centre item is looked up in the main
		// layout.
		Phone.idle(100);
		main.findViewById(R.id.person_center_adress_management_Rl).performClick();
		// setup() runs the screen through create, start and resume, which starts its address load.
		ActivityController<AdressManagementActivity> c = Robolectric.buildActivity(AdressManagementActivity.class, next(main, AdressManagementActivity.class)).setup();
		ListView list = (ListView) c.get().findViewById(R.id.address_listview);
		// Returning before rows arrive would make row() lookups in the tests return null.
		Phone.waitFor("address list", () -> list.getAdapter().getCount() > 0);
		return c;
	}

	private static Intent next(Activity from, Class<?> to) {
		// getNextStartedActivity consumes the recorded intent, so each call sees the next one, and
		// null means the click started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Assert.assertNotNull("nothing started from " + from, intent);
		// Comparing class names makes a wrong target fail here, not at a later cast or lookup.
		Assert.assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The row showing that detail address, laid out as the list shows it. */
	private static View row(ListView list, String detail) {
		// Without this layout pass the ListView may have no children under Robolectric, and every
		// lookup would miss.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The match is exact on the detail text and the first match wins; null is returned
			// when nothing matches, which tests use to mean absent.
			if (detail.equals(((TextView) row.findViewById(R.id.address_address)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Arranges an address for the seed member straight at the backend (what another phone would have saved). */
	private static void saved(String detail) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Phone.backend.host() + "action/app/saveAddress").openConnection();
		c.setDoOutput(true);
		// detail is pasted into the JSON unescaped, so it must not contain quotes or backslashes.
		String json = "{\"userId\":\"10001\",\"a_name\":\"李女士\",\"a_phone\":\"13900000001\",\"a_area\":\"110105\",\"a_address\":\"" + detail + "\"}";
		try (OutputStream out = c.getOutputStream()) {
			// The body is a form field named json, URL-encoded as UTF-8 so the Chinese text
			// survives.
			out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		}
		// Reading the response code sends the request, so a backend refusal fails the arrange step
		// instead of a later assertion.
		Assert.assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	@Test
	public void listsAndAddsAnAddress() throws Exception {
		Phone.signIn();
		ActivityController<AdressManagementActivity> c = openFromMemberCentre();
		AdressManagementActivity manage = c.get();
		ListView list = (ListView) manage.findViewById(R.id.address_listview);
		Assert.assertNotNull(row(list, "中关村大街1号"));

		manage.findViewById(R.id.add_new_adress_tv).performClick();
		// Pausing now and resuming once the add screen has finished mirrors coming back to the
		// list; the new row is only awaited after resume.
		c.pause();
		NewAddAdressActivity add = Robolectric.buildActivity(NewAddAdressActivity.class, next(manage, NewAddAdressActivity.class)).setup().get();
		add.findViewById(R.id.area_rala).performClick();
		ChoiceAreaActivity areas = Robolectric.buildActivity(ChoiceAreaActivity.class, next(add, ChoiceAreaActivity.class)).setup().get();
		ListView areaList = (ListView) areas.findViewById(R.id.choice_area_list);
		Phone.waitFor("areas", () -> areaList.getAdapter().getCount() > 0);
		shadowOf(areaList).populateItems();
		// Position 2 of the chooser must be the district asserted below; picking it finishes the
		// chooser and fills the add screen's area field.
		areaList.performItemClick(areaList.getChildAt(2), 2, 0);
		Assert.assertTrue(areas.isFinishing());
		Assert.assertEquals("朝阳区", ((TextView) add.findViewById(R.id.area_edit)).getText().toString());

		((EditText) add.findViewById(R.id.name_edit)).setText("王先生");
		((EditText) add.findViewById(R.id.phone_edit)).setText("13700000002");
		((EditText) add.findViewById(R.id.address_edit)).setText("建国路8号");
		add.findViewById(R.id.save_edit).performClick();
		// The add screen finishes only once the save has gone through.
		Phone.waitFor("saved", () -> add.isFinishing());

		c.resume();
		Phone.waitFor("new row", () -> row(list, "建国路8号") != null);
		Assert.assertEquals("朝阳区", ((TextView) row(list, "建国路8号").findViewById(R.id.address_area)).getText().toString());
	}

	@Test
	public void pickingARowMakesItTheDefaultOnTheOrderForm() throws Exception {
		Phone.signIn();
		// A second address is arranged so that picking it visibly changes the form away from the
		// seeded default.
		saved("望京街10号");
		MainActivity main = Phone.launch();
		GridView middle = (GridView) main.findViewById(R.id.fg_head_gv_middle);
		shadowOf(middle).populateItems();
		// The first item of the middle grid opens the repair order form.
		middle.performItemClick(middle.getChildAt(0), 0, 0);
		AppliancesRepairsActivity form = Robolectric.buildActivity(AppliancesRepairsActivity.class, next(main, AppliancesRepairsActivity.class)).setup().get();
		TextView detail = (TextView) form.findViewById(R.id.maintenance_detail_adress_et);
		Phone.waitFor("default address", () -> "中关村大街1号".equals(detail.getText().toString()));

		form.findViewById(R.id.bx_rl_adress).performClick();
		AdressManagementActivity manage = Robolectric.buildActivity(AdressManagementActivity.class, next(form, AdressManagementActivity.class)).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.address_listview);
		Phone.waitFor("row", () -> row(list, "望京街10号") != null);
		// Because this list was opened from the form, tapping a row picks it and closes the screen
		// instead of opening an editor.
		row(list, "望京街10号").performClick();
		Phone.waitFor("screen closes", () -> manage.isFinishing());

		Assert.assertEquals("望京街10号", detail.getText().toString());
		Assert.assertEquals("朝阳区", ((TextView) form.findViewById(R.id.address_area_tv)).getText().toString());
		// The pick also replaces the address held by the application, not only the form's fields.
		Assert.assertEquals("望京街10号", Phone.app().getAddress().getA_address());
	}

	@Test
	public void swipingARowDeletesIt() throws Exception {
		Phone.signIn();
		saved("三里屯路19号");
		AdressManagementActivity manage = openFromMemberCentre().get();
		ListView list = (ListView) manage.findViewById(R.id.address_listview);
		View row = row(list, "三里屯路19号");
		// Both events share down time t; the finger moves from x=300 to x=100 at y=40 within 100
		// ms, a leftward swipe that reveals the row's delete button.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 40, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 40, 0));
		View del = row.findViewById(R.id.del);
		Assert.assertEquals(View.VISIBLE, del.getVisibility());
		int before = list.getAdapter().getCount();
		del.performClick();
		// Deleting reloads the list, and the count dropping by exactly one shows a single row
		// went.
		Phone.waitFor("list reloads", () -> list.getAdapter().getCount() == before - 1);
		Assert.assertNull(row(list, "三里屯路19号"));
	}

	@Test
	public void anAddressWithoutAreaIsRefused() throws Exception {
		Phone.signIn();
		// Built without an intent, the screen starts loading areas; the get_success toast is the
		// sign that they have loaded.
		NewAddAdressActivity add = Robolectric.buildActivity(NewAddAdressActivity.class).setup().get();
		Phone.waitFor("areas", () -> add.getString(R.string.get_success).equals(ShadowToast.getTextOfLatestToast()));
		((EditText) add.findViewById(R.id.name_edit)).setText("赵先生");
		((EditText) add.findViewById(R.id.phone_edit)).setText("13700000003");
		((EditText) add.findViewById(R.id.address_edit)).setText("光华路1号");
		// Counting save requests before and after the tap shows whether any request was made.
		long sent = saves();
		add.findViewById(R.id.save_edit).performClick();
		// A fixed wait, because here the proof is that nothing happens.
		Phone.idle(200);
		Assert.assertEquals(add.getString(R.string.prompt_input_address_area), ShadowToast.getTextOfLatestToast());
		Assert.assertFalse(add.isFinishing());
		Assert.assertEquals(sent, saves());
	}

	private static long saves() {
		// Counts every backend log line that mentions the save path, whatever its result.
		return Phone.backend.log().stream().filter(l -> l.contains("action/app/saveAddress")).count();
	}
}
