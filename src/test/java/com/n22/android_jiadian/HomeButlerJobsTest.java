/*
 * Drives the appliance-butler screens under Robolectric against the backend reached through Phone,
 * and checks both what the screens show and what the backend ends up holding. Each screen test
 * signs in, opens the butler list from the home grid, and walks on by building each started Intent
 * into the next activity. Test data goes straight to the backend through hand-built multipart and
 * form requests. held reads the data back so saved pictures can be compared byte for byte. The
 * backend's seed is shared between tests, so the test that empties it refills it in a finally
 * block.
 */
package com.n22.android_jiadian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.activity.ApplianceAddActivity;
import com.n22.android_jiadian.activity.ApplianceUpdateAndDetailActivity;
import com.n22.android_jiadian.activity.ChoiceAllApplianceActivity;
import com.n22.android_jiadian.activity.ChoiceBrandActivity;
import com.n22.android_jiadian.activity.EnlargePictureActivity;
import com.n22.android_jiadian.activity.HomeButlerActivity;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.entity.EntryAppliance;
import com.n22.android_jiadian.util.DataUtil;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** 家电管家: the member's appliances listed, added, edited and deleted through the screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeButlerJobsTest {

	/** The seed member signed in on a phone with an SD card and a media store. */
	private static void signedInPhone() throws Exception {
		Phone.signIn();
		Phone.mediaStore();
	}

	/** Signed in, home tab, 家电管家 tapped: the butler screen as the app starts it. */
	private static ActivityController<HomeButlerActivity> openButler() throws Exception {
		signedInPhone();
		MainActivity main = Phone.launch();
		GridView bottom = (GridView) main.findViewById(R.id.fg_head_gv_bottom);
		// populateItems lays out the grid's adapter rows so getChildAt returns views; item 0 of
		// the bottom grid is the one that starts the butler screen.
		shadowOf(bottom).populateItems();
		bottom.performItemClick(bottom.getChildAt(0), 0, 0);
		// The main screen only records the Intent it started; building the activity from it and
		// calling setup runs create, start and resume as a real launch would.
		return Robolectric.buildActivity(HomeButlerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The row showing an appliance name, once the list has it. */
	private static View row(HomeButlerActivity butler, String name) {
		ListView list = (ListView) butler.findViewById(R.id.listview);
		// A one-slot array carries the matching row out of the lambda, because a lambda can only
		// read effectively final locals.
		View[] found = new View[1];
		Phone.waitFor(name, () -> {
			// The rows are repopulated on every poll because the list can change when the backend
			// reply arrives; each row's R.id.username text must equal the name exactly.
			shadowOf(list).populateItems();
			for (int i = 0; i < list.getChildCount(); i++) {
				if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.username)).getText().toString())) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		// found[0] is set only on a match, so it stays null unless the condition returned true.
		return found[0];
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static byte[] png(int color) {
		// An 8×8 ARGB bitmap filled with one colour gives a small valid PNG whose bytes differ by
		// colour, so saved pictures can be told apart and compared exactly.
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Reads the whole body at a URL, such as a picture address the backend returned; for an HTTP
	 * error status, openStream throws instead of returning a body.
	 */
	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Test data: an appliance of the seed member stored through the backend's multipart addHouseKeeper. */
	private static EntryAppliance stored(String name, byte[]... pictures) throws Exception {
		// The multipart/form-data body is built by hand with the boundary BB, which must match the
		// Content-Type passed to post below.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String[][] fields = {{"userId", "10001"}, {"hk_name", name}, {"hk_brand", "海川"}, {"hk_model", "M1"}, {"hk_time", "2015年1月2日"}, {"productNumber", "SN1"}};
		for (String[] f : fields) {
			// Each text field becomes one part: a boundary line, its Content-Disposition header, a
			// blank line, the value and CRLF.
			out.write(("--BB\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Pictures are numbered from 1. With two pictures the parts are hk_image1 and hk_image2,
		// and hk_image3 is simply left out.
		for (int i = 0; i < pictures.length; i++) {
			out.write(("--BB\r\nContent-Disposition: form-data; name=\"hk_image" + (i + 1) + "\"; filename=\"p.png\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(pictures[i]);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The boundary followed by two dashes closes the body; parts written after it would not be
		// read as form fields.
		out.write("--BB--\r\n".getBytes(StandardCharsets.UTF_8));
		// The reply's data object is mapped onto EntryAppliance, so callers get the backend's own
		// record, with its id and picture URLs.
		return post("addHouseKeeper", "multipart/form-data; boundary=BB", out.toByteArray()).getObject("data", EntryAppliance.class);
	}

	/** The seed member's appliance of that name as the backend now holds it. */
	private static EntryAppliance held(String name) throws Exception {
		// The query is one urlencoded form field named json, whose value is the URL-encoded JSON
		// object carrying the member id.
		byte[] form = ("json=" + URLEncoder.encode("{\"userId\":\"10001\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8);
		EntryAppliance found = null;
		for (EntryAppliance a : JSON.parseArray(post("queryHouseKeeper", "application/x-www-form-urlencoded", form).getString("data"), EntryAppliance.class)) {
			// Every record is visited and the last one with that exact name wins; with no match,
			// found stays null.
			found = name.equals(a.hk_name) ? a : found;
		}
		return found;
	}

	private static JSONObject post(String method, String type, byte[] body) throws Exception {
		// Every backend call goes to the host plus action/app/ plus the method name, for example
		// action/app/queryHouseKeeper.
		HttpURLConnection c = (HttpURLConnection) new URL(Phone.backend.host() + "action/app/" + method).openConnection();
		// setDoOutput lets a body be written, and HttpURLConnection then sends the request as a
		// POST.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		// The reply is read only after the body stream is closed, and it is parsed as a single
		// JSON object, so a reply that is not JSON fails here.
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A phone with an SD card and a media store, whose camera writes a picture to the file the screen names. */
	private static void photo(Activity screen, Intent camera, byte[] picture) throws Exception {
		// The screen chose the file the camera should write to. The picture must land there,
		// because the result delivered below carries no data.
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(target.getPath())) {
			out.write(picture);
		}
		// receiveResult pairs the started Intent with its request code and calls the screen's
		// onActivityResult.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Taps a line of the PlayMoreDiaolog now shown (0 预览, 1 拍照). */
	private static void choose(int line) {
		// The dialog's content view holds the choice ListView as its first child.
		ListView choices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(choices).populateItems();
		choices.performItemClick(choices.getChildAt(line), line, line);
	}

	@Test
	public void listsMyAppliances() throws Exception {
		// The row comes from the backend's seed. Its labels carry prefixes, and the buying date is
		// shown zero-padded.
		View row = row(openButler().get(), "滚筒洗衣机");
		Assert.assertEquals("品牌：海川", text(row, R.id.productBrand));
		Assert.assertEquals("购买时间：2014年06月18日", text(row, R.id.buytime));
	}

	@Test
	public void addsAnApplianceWithCameraAndGalleryPictures() throws Exception {
		ActivityController<HomeButlerActivity> butler = openButler();
		butler.get().findViewById(R.id.iv_add_item).performClick();
		ApplianceAddActivity add = Robolectric.buildActivity(ApplianceAddActivity.class, shadowOf(butler.get()).getNextStartedActivity()).setup().get();
		// The butler is paused and stopped while the add screen covers it, so the restart and
		// resume below replay the return to it.
		butler.pause().stop();
		// The kind chooser is opened only after DataUtil.homeApplianceList has been filled.
		Phone.waitFor("categories", () -> !DataUtil.homeApplianceList.isEmpty());
		add.findViewById(R.id.layout_aircondition).performClick();
		ChoiceAllApplianceActivity kinds = Robolectric.buildActivity(ChoiceAllApplianceActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		ListView kl = (ListView) kinds.findViewById(R.id.choice_home_appliance_listview);
		shadowOf(kl).populateItems();
		// Position 2 must be the kind named 冰箱, because that is the row name checked after saving.
		kl.performItemClick(kl.getChildAt(2), 2, 0);
		add.findViewById(R.id.layout_choseBrand).performClick();
		ChoiceBrandActivity brands = Robolectric.buildActivity(ChoiceBrandActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		ListView bl = (ListView) brands.findViewById(R.id.choice_brand_list);
		shadowOf(bl).populateItems();
		// The first brand's label is read before the tap, so the saved row can be checked against
		// it without fixing a brand in the test.
		String brand = ((TextView) bl.getChildAt(0).findViewById(R.id.string)).getText().toString();
		bl.performItemClick(bl.getChildAt(0), 0, 0);
		((EditText) add.findViewById(R.id.et_model)).setText("BCD-215");
		((EditText) add.findViewById(R.id.et_imei)).setText("SN0001");
		add.findViewById(R.id.layout_buy_time).performClick();
		// idle runs the posted work so the DatePickerDialog is already showing when it is fetched.
		Phone.idle(0);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months in updateDate are zero-based: 2 is March, which the list later shows as
		// 2015年03月05日.
		date.updateDate(2015, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle(0);
		add.findViewById(R.id.iv1).performClick();
		// Item 1 of the picture dialog starts the camera and item 0 the gallery.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		photo(add, shadowOf(add).getNextStartedActivity(), png(Color.RED));
		add.findViewById(R.id.iv2).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent gallery = shadowOf(add).getNextStartedActivity();
		// A gallery result whose URI does not point into the media store must leave iv2 without a
		// picture.
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.photos/7")));
		Assert.assertNull(((ImageView) add.findViewById(R.id.iv2)).getDrawable());
		add.findViewById(R.id.iv2).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		gallery = shadowOf(add).getNextStartedActivity();
		// Before the media-store URI is delivered, Phone.Media.picked is set to a file holding a
		// blue PNG, and iv2 must then show a picture.
		Phone.Media.picked = new File(Environment.getExternalStorageDirectory(), "picked.png").getPath();
		try (FileOutputStream out = new FileOutputStream(Phone.Media.picked)) {
			out.write(png(Color.BLUE));
		}
		shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Assert.assertNotNull(((ImageView) add.findViewById(R.id.iv2)).getDrawable());
		add.findViewById(R.id.iv3).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		photo(add, shadowOf(add).getNextStartedActivity(), png(Color.GREEN));
		// Saving is asynchronous; the add screen finishing marks that the save completed, and the
		// toast is checked after that.
		add.findViewById(R.id.commit).performClick();
		Phone.waitFor("saved", () -> add.isFinishing());
		Assert.assertEquals("家电数据保存成功", ShadowToast.getTextOfLatestToast());
		// Restarting the butler makes it load its list again, where the new appliance must now
		// appear.
		butler.restart().resume();
		View row = row(butler.get(), "冰箱");
		Assert.assertEquals("品牌：" + brand, text(row, R.id.productBrand));
		Assert.assertEquals("产品规格：BCD-215", text(row, R.id.productparam));
		Assert.assertEquals("购买时间：2015年03月05日", text(row, R.id.buytime));
		EntryAppliance saved = held("冰箱");
		// Each of the three picture slots must point at a URL the backend serves with a non-empty
		// body.
		Assert.assertTrue(get(saved.hk_image1).length > 0 && get(saved.hk_image2).length > 0 && get(saved.hk_image3).length > 0);
		row.performClick();
		// Tapping the saved row opens the add screen again for that appliance, which must then
		// fetch and show all three pictures.
		ApplianceAddActivity shown = Robolectric.buildActivity(ApplianceAddActivity.class, shadowOf(butler.get()).getNextStartedActivity()).setup().get();
		Phone.waitFor("three pictures", () -> ((ImageView) shown.findViewById(R.id.iv1)).getDrawable() != null
				&& ((ImageView) shown.findViewById(R.id.iv2)).getDrawable() != null && ((ImageView) shown.findViewById(R.id.iv3)).getDrawable() != null);
	}

	@Test
	public void editsAnApplianceKeepingItsPictures() throws Exception {
		// The backend is served before stored posts the test appliance to it.
		Phone.serve();
		byte[] red = png(Color.RED), blue = png(Color.BLUE);
		stored("电视机", red, blue);
		ActivityController<HomeButlerActivity> butler = openButler();
		row(butler.get(), "电视机").performClick();
		ApplianceAddActivity edit = Robolectric.buildActivity(ApplianceAddActivity.class, shadowOf(butler.get()).getNextStartedActivity()).setup().get();
		butler.pause().stop();
		// The edit screen opens filled in from the stored record, whose model is M1.
		Assert.assertEquals("M1", ((EditText) edit.findViewById(R.id.et_model)).getText().toString());
		// Commit waits until both stored pictures are shown, so the save happens with them loaded.
		Phone.waitFor("pictures", () -> ((ImageView) edit.findViewById(R.id.iv1)).getDrawable() != null
				&& ((ImageView) edit.findViewById(R.id.iv2)).getDrawable() != null);
		((EditText) edit.findViewById(R.id.et_model)).setText("L55");
		edit.findViewById(R.id.commit).performClick();
		Phone.waitFor("saved", () -> edit.isFinishing());
		butler.restart().resume();
		// The row is looked up again on each poll because reloading the list rebuilds its rows.
		Phone.waitFor("edited", () -> "产品规格：L55".equals(text(row(butler.get(), "电视机"), R.id.productparam)));
		EntryAppliance saved = held("电视机");
		// Byte-for-byte equality shows that the untouched pictures were kept as stored, not
		// re-encoded or replaced.
		Assert.assertArrayEquals(red, get(saved.hk_image1));
		Assert.assertArrayEquals(blue, get(saved.hk_image2));
	}

	@Test
	public void swipingARowDeletesIt() throws Exception {
		Phone.serve();
		stored("微波炉", png(Color.GREEN));
		HomeButlerActivity butler = openButler().get();
		View row = row(butler, "微波炉");
		// A press at x 200 released at x 60, 100 ms later, is a 140-pixel leftward drag along the
		// row; it must reveal the row's R.id.del button.
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 10, 0));
		View del = row.findViewById(R.id.del);
		Assert.assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		// The delete toast marks the backend's reply; the list may refresh only after it.
		Phone.waitFor("deleted", () -> "删除家电管家成功".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = (ListView) butler.findViewById(R.id.listview);
		Phone.waitFor("row gone", () -> {
			// Items are read from the adapter rather than from laid-out rows, so the check does
			// not depend on layout. Every item must be an EntryAppliance for the cast.
			for (int i = 0; i < list.getCount(); i++) {
				if ("微波炉".equals(((EntryAppliance) list.getItemAtPosition(i)).hk_name)) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void aListEmptiedOnAnotherPhoneShowsNoRows() throws Exception {
		ActivityController<HomeButlerActivity> butler = openButler();
		row(butler.get(), "滚筒洗衣机");
		// The backend's private seed is reached by reflection and its appliances array is emptied,
		// as if all of them had been removed elsewhere.
		JSONArray all = ReflectionHelpers.<JSONObject>getField(Phone.backend, "seed").getJSONArray("appliances");
		// A copy is kept so the finally block can refill the shared seed even when an assertion
		// fails.
		List<Object> kept = new ArrayList<Object>(all);
		all.clear();
		try {
			// Pausing and resuming makes the screen query the backend again.
			butler.pause().resume();
			// An empty reply must show the R.id.image empty-state view and leave the list with
			// zero items.
			Phone.waitFor("empty state", () -> butler.get().findViewById(R.id.image).getVisibility() == View.VISIBLE);
			Assert.assertEquals(0, ((ListView) butler.get().findViewById(R.id.listview)).getCount());
		} finally {
			all.addAll(kept);
		}
	}

	@Test
	public void buyingDatePickersComeBackAfterARotation() throws Exception {
		HomeButlerActivity butler = openButler().get();
		butler.findViewById(R.id.iv_add_item).performClick();
		ActivityController<ApplianceAddActivity> add = Robolectric.buildActivity(ApplianceAddActivity.class, shadowOf(butler).getNextStartedActivity()).setup();
		// The add screen shows the picked date unpadded, 2015年3月5日, unlike the list's 2015年03月05日.
		Assert.assertEquals("2015年3月5日", dateAfterRotation(add));
		// The same date check runs on the older edit screen, started with the extras olderEdit
		// builds from a freshly stored appliance.
		ActivityController<ApplianceUpdateAndDetailActivity> edit = Robolectric.buildActivity(ApplianceUpdateAndDetailActivity.class, olderEdit(stored("空调", png(Color.GREEN)))).setup();
		Assert.assertEquals("2015年3月5日", dateAfterRotation(edit));
	}

	/** Opens the buying-date picker, turns the phone and picks 5 March 2015 in the picker shown again. */
	private static String dateAfterRotation(ActivityController<? extends Activity> screen) {
		// The rotation happens while the picker is open, so the rebuilt screen must show the
		// picker again. The text is then read from screen.get(), which is the new instance.
		screen.get().findViewById(R.id.layout_buy_time).performClick();
		Phone.idle(0);
		screen.recreate();
		Phone.idle(0);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2015, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle(0);
		return ((TextView) screen.get().findViewById(R.id.tv_buy_time)).getText().toString();
	}

	/** The older edit screen started for a stored appliance, as its caller would. */
	private static Intent olderEdit(EntryAppliance a) {
		// The stored record is passed as separate extras, with its id under housekeeperId and its
		// first picture URL under img1.
		return new Intent(Phone.app(), ApplianceUpdateAndDetailActivity.class).putExtra("name", a.hk_name).putExtra("textBrand", a.hk_brand)
				.putExtra("model", a.hk_model).putExtra("time", a.getTime()).putExtra("housekeeperId", a.housekeeper_id)
				.putExtra("img1", a.hk_image1).putExtra("img2", "").putExtra("img3", "");
	}

	@Test
	public void olderEditScreenSendsNoCancelledPhotoAndKeepsOneTakenAcrossARotation() throws Exception {
		signedInPhone();
		ActivityController<ApplianceUpdateAndDetailActivity> screen = Robolectric.buildActivity(ApplianceUpdateAndDetailActivity.class,
				olderEdit(stored("吸尘器", png(Color.GREEN)))).setup();
		ApplianceUpdateAndDetailActivity edit = screen.get();
		// Editing is switched on with iv_edit before the picture slots are tapped.
		edit.findViewById(R.id.iv_edit).performClick();
		edit.findViewById(R.id.iv1).performClick();
		choose(1);
		// The camera for iv1 is cancelled, and nothing is written to its target file.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		int[] views = {R.id.iv2, R.id.iv3};
		for (int view : views) {
			edit.findViewById(view).performClick();
			choose(1);
			photo(edit, shadowOf(edit).getNextStartedActivity(), png(Color.BLUE));
		}
		edit.findViewById(R.id.commit).performClick();
		Assert.assertEquals("上传3个图片", ShadowToast.getTextOfLatestToast());

		edit.findViewById(R.id.iv1).performClick();
		choose(1);
		// getNextStartedActivityForResult keeps the request code, which is needed to hand the
		// result to the rebuilt screen.
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		byte[] red = png(Color.RED);
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			out.write(red);
		}
		// The screen is recreated before the camera result arrives, so the new instance must still
		// know which file the camera was told to write.
		screen.recreate();
		shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		// The rebuilt screen needs editing switched on again before commit.
		screen.get().findViewById(R.id.iv_edit).performClick();
		screen.get().findViewById(R.id.commit).performClick();
		Phone.waitFor("saved", () -> screen.get().isFinishing());
		// The backend's first picture must equal the red photo taken across the rotation.
		Assert.assertArrayEquals(red, get(held("吸尘器").hk_image1));
	}

	@Test
	public void olderEditScreenPreviewsNewPhotosAndSavesThem() throws Exception {
		signedInPhone();
		EntryAppliance a = stored("烤箱", png(Color.GREEN));
		ApplianceUpdateAndDetailActivity edit = Robolectric.buildActivity(ApplianceUpdateAndDetailActivity.class, olderEdit(a)).setup().get();
		edit.findViewById(R.id.iv_edit).performClick();
		int[] views = {R.id.iv1, R.id.iv2, R.id.iv3};
		byte[][] photos = {png(Color.RED), png(Color.YELLOW), png(Color.BLUE)};
		String first = null;
		for (int i = 0; i < 3; i++) {
			edit.findViewById(views[i]).performClick();
			choose(1);
			Intent camera = shadowOf(edit).getNextStartedActivity();
			// Only the first camera target is kept; the preview of iv1 must point at that same
			// file.
			first = i == 0 ? ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath() : first;
			photo(edit, camera, photos[i]);
		}
		edit.findViewById(R.id.iv1).performClick();
		choose(0);
		Intent preview = shadowOf(edit).getNextStartedActivity();
		Assert.assertEquals(first, preview.getStringExtra("picPath"));
		EnlargePictureActivity big = Robolectric.buildActivity(EnlargePictureActivity.class, preview).setup().get();
		// The enlarged-picture screen must decode the file into a bitmap on its R.id.pic view.
		Assert.assertNotNull(((BitmapDrawable) ((ImageView) big.findViewById(R.id.pic)).getDrawable()).getBitmap());
		edit.findViewById(R.id.commit).performClick();
		Phone.waitFor("saved", () -> edit.isFinishing());
		Assert.assertEquals("家电修改成功", ShadowToast.getTextOfLatestToast());
		// The third slot must hold the third photo, the blue one, exactly.
		Assert.assertArrayEquals(photos[2], get(held("烤箱").hk_image3));
	}

	@Test
	public void refusesAnApplianceWithoutItsKind() throws Exception {
		HomeButlerActivity butler = openButler().get();
		// iv_st also opens the add screen.
		butler.findViewById(R.id.iv_st).performClick();
		ApplianceAddActivity add = Robolectric.buildActivity(ApplianceAddActivity.class, shadowOf(butler).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.et_model)).setText("BCD-215");
		((EditText) add.findViewById(R.id.et_imei)).setText("SN0001");
		// The backend log's length before the tap marks where this test's own save request would
		// start.
		int sent = Phone.backend.log().size();
		add.findViewById(R.id.commit).performClick();
		// Phone.idle(200) lets pending work run, so a request could have been sent before the
		// checks.
		Phone.idle(200);
		Assert.assertEquals("请选择家电", ShadowToast.getTextOfLatestToast());
		Assert.assertFalse(add.isFinishing());
		// Only log entries after the mark are searched, so earlier calls, including the setup's,
		// do not count.
		Assert.assertFalse(Phone.backend.log().subList(sent, Phone.backend.log().size()).toString().contains("addHouseKeeper"));
	}
}
