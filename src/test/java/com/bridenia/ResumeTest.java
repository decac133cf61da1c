/*
 * Tests the resume screen against the server: the field checks and the date dialog, the
 * favour-city dialog, the saved resume as Resume/read returns it, and the head image picked from
 * the album or the camera. Screens are driven with clicks and ShadowDialog lookups. Results are
 * compared through saved, which strips the ids and times that differ on every save. @After deletes
 * the cached head image at HttpConfig.HEAD_PATH and resets the static tab, since both persist
 * across tests.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.activity.MainFragmentActivity;
import com.bridenia.activity.MyResumeActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.http.HttpConfig;
import com.bridenia.ui.fragment.YueyouFragment;
import com.bridenia.utils.PrefrenceUtil;
import com.google.gson.JsonObject;
import com.pelvoro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The resume, and the head image from the profile center and from the resume. */
public class ResumeTest extends AppTest {
	/**
	 * The current year, read once when the class loads, is used to pick a date in the next year.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	@After
	public void cleanUp() {
		// the launcher's remembered tab and the cached head image outlive the test
		MainFragmentActivity.setCurrentTab(0);
		new File(HttpConfig.HEAD_PATH).delete();
	}

	/**
	 * Saving is refused until a name is given. The date dialog rejects a future date and stays
	 * open. findBtn refuses until a save, and afterwards opens the main screen on YueyouFragment
	 * with the favour city stored as the area.
	 */
	@Test
	public void resumeIsCheckedSavedAndFindsFellowTownsmen() throws Exception {
		My_Center_Activity center = login(newUser(), PASSWORD);
		String session = "session_id=" + PrefrenceUtil.getSession();
		click(center, R.id.tv__uresresume);
		MyResumeActivity resume = next(center);
		settle(); // the saved resume is read first
		click(resume, R.id.btn_save);
		assertEquals("请输入姓名", toast());
		type(resume, R.id.shuxingming, "李梅");
		type(resume, R.id.ed_print_qq, "12345");
		// Each click sets one radio choice, and their values show up in the saved JSON below.
		for (int id : new int[] { R.id.btn_women, R.id.radio_btn_university, R.id.radio_btn_five, R.id.radio_btn_waiter,
				R.id.radio_btn_three_t }) {
			click(resume, id);
		}
		click(resume, R.id.age_input);
		Dialog date = ShadowDialog.getLatestDialog();
		DatePicker picker = date.findViewById(R.id.date_picker);
		// DatePicker months are zero-based, so this picks January 1 of next year, a future date.
		picker.updateDate(YEAR + 1, 0, 1);
		date.findViewById(R.id.btn_ok).performClick();
		assertEquals("选择日期不能超出今天的日期", toast());
		assertTrue(date.isShowing());
		LocalDate birthday = LocalDate.now().minusYears(30).plusDays(1); // the 30th birthday is tomorrow
		picker.updateDate(birthday.getYear(), birthday.getMonthValue() - 1, birthday.getDayOfMonth());
		date.findViewById(R.id.btn_ok).performClick();
		// Age counts whole years, so a 30th birthday due tomorrow still gives 29.
		assertEquals("29", JobsTest.text(resume, R.id.age_input));
		click(resume, R.id.age_input);
		date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.date_picker)).updateDate(1995, 5, 15);
		date.findViewById(R.id.btn_ok).performClick();
		assertTrue(!date.isShowing());
		// updateDate took month 5, zero-based, which age receives as 6 for June.
		assertEquals(age(1995, 6, 15), JobsTest.text(resume, R.id.age_input));
		// Taps province row 1 and city row 1 within it.
		pickCity(resume, 1, 1);
		assertEquals("浙江省宁波市", JobsTest.text(resume, R.id.myAddressET));
		click(resume, R.id.findBtn);
		// Before any save, findBtn only toasts.
		assertEquals("请先保存简历", toast());
		save(resume);
		// The expected JSON shows the birthday without zero padding and the favour province and
		// city as numeric codes.
		assertEquals("{\"education\":2,\"favor_province\":330000,\"working_age\":2,\"favor_job_type\":\"service\","
				+ "\"qq\":\"12345\",\"birthday\":\"1995-6-15\",\"display_name\":\"李梅\",\"salary\":2,\"sex\":\"female\","
				+ "\"favor_city\":330200}", saved(session).toString());

		click(resume, R.id.findBtn);
		MainFragmentActivity main = next(resume);
		assertEquals(YueyouFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
		// The saved favour city becomes the area that the main screen uses.
		assertEquals("330200", PrefrenceUtil.getArea());
	}

	/**
	 * A resume saved through the API is read into the screen and saved again unchanged. Picks with
	 * and without a province tap then change the saved province and city.
	 */
	@Test
	public void savedResumeIsReadAndSavedAgainWithItsProvince() throws Exception {
		My_Center_Activity center = login(newUser(), PASSWORD);
		String session = "session_id=" + PrefrenceUtil.getSession();
		call("Resume/saveResume", session + "&display_name=" + encode("王芳") + "&sex=female&birthday=1992-03-08&education=1"
				+ "&working_age=1&favor_job_type=other&salary=1&favor_province=410000&favor_city=410300&qq=888");
		// before is the server's own view of this resume, the baseline for the round trip.
		JsonObject before = saved(session);
		click(center, R.id.tv__uresresume);
		MyResumeActivity resume = next(center);
		waitFor(() -> JobsTest.text(resume, R.id.myAddressET).equals("河南省洛阳市"));
		assertEquals("王芳", JobsTest.text(resume, R.id.shuxingming));
		assertEquals(age(1992, 3, 8), JobsTest.text(resume, R.id.age_input));
		assertEquals("888", JobsTest.text(resume, R.id.ed_print_qq));
		save(resume);
		// Re-saving without edits leaves every field as it was.
		assertEquals(before, saved(session));

		// a city of the province that the dialog shows first, tapped straight away
		pickCity(resume, -1, 1);
		assertEquals("广东省深圳市", JobsTest.text(resume, R.id.myAddressET));
		save(resume);
		// The shown province's code is saved even though no province was tapped.
		assertEquals(440000, saved(session).get("favor_province").getAsInt());
		assertEquals(440300, saved(session).get("favor_city").getAsInt());

		// only a province tapped: its first city is marked, shown and saved
		pickCity(resume, 1, -1);
		assertEquals("浙江省杭州市", JobsTest.text(resume, R.id.myAddressET));
		save(resume);
		assertEquals(330000, saved(session).get("favor_province").getAsInt());
		assertEquals(330100, saved(session).get("favor_city").getAsInt());
	}

	/**
	 * Native graphics mode makes bitmaps really encode and decode. A cancelled album pick uploads
	 * nothing. A red PNG from the album, and later a blue JPEG from the camera, are each uploaded,
	 * shown, cached at HEAD_PATH and given their own headimg path.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void headImageIsUploadedFetchedAndShown() throws Exception {
		// Removing the cache first keeps a leftover image from being shown.
		new File(HttpConfig.HEAD_PATH).delete();
		My_Center_Activity center = login(newUser(), PASSWORD);
		String session = "session_id=" + PrefrenceUtil.getSession();
		Intent pick = chooseSource(center, R.id.iv_head, "从相册选择");
		shadowOf(center).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// A fixed sleep, since nothing should change and there is no condition to wait for.
		Thread.sleep(300);
		// headimg is empty while nothing has been uploaded.
		assertEquals("", headimg(session));

		pick = chooseSource(center, R.id.iv_head, "从相册选择");
		File red = new File(center.getCacheDir(), "red.png");
		write(red, Color.RED, Bitmap.CompressFormat.PNG);
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
		String first = shownAfterFetch(center.findViewById(R.id.iv_head), Color.RED, session);
		// first is a server path; reading it back proves that the upload stored red pixels.
		try (InputStream in = new URL("http://api.app.example" + first).openStream()) {
			assertColor(Color.RED, BitmapFactory.decodeStream(in));
		}

		// with no saved head image, the profile center and the resume show the one that they fetch
		new File(HttpConfig.HEAD_PATH).delete();
		// Pause and resume make the profile center load its head image again, from the server now
		// that the cache is gone.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(center);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(center);
		ImageView centerHead = center.findViewById(R.id.iv_head);
		waitFor(() -> shows(centerHead, Color.RED));
		// The cache is deleted again so the resume screen must fetch the image too.
		new File(HttpConfig.HEAD_PATH).delete();
		click(center, R.id.tv__uresresume);
		MyResumeActivity resume = next(center);
		ImageView head = resume.findViewById(R.id.resume_head);
		waitFor(() -> shows(head, Color.RED));
		Intent camera = chooseSource(resume, R.id.resume_head, "拍照");
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes the photo there
		// itself, then returns RESULT_OK with no data.
		write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE,
				Bitmap.CompressFormat.JPEG);
		shadowOf(resume).receiveResult(camera, Activity.RESULT_OK, null);
		// The second upload must yield a different headimg path.
		assertTrue(!first.equals(shownAfterFetch(head, Color.BLUE, session)));
	}

	/** Taps the head image, then a source in the sheet; the picture request that this starts. */
	static Intent chooseSource(Activity screen, int head, String source) {
		click(screen, head);
		// clickText searches the sheet's decor view for the label and must find it.
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source));
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** Waits until the image view has changed from the picked image to the one fetched after the upload. */
	static String shownAfterFetch(ImageView view, int color, String session) throws Exception {
		// Idling first lets the picked image be set, so picked is that image. The wait ends when a
		// different drawable, the fetched one, replaces it.
		shadowOf(Looper.getMainLooper()).idle();
		Drawable picked = view.getDrawable();
		waitFor(() -> view.getDrawable() != picked);
		assertColor(color, ((BitmapDrawable) view.getDrawable()).getBitmap());
		// The cached file must hold the same colour as the view.
		assertColor(color, BitmapFactory.decodeFile(HttpConfig.HEAD_PATH));
		return headimg(session);
	}

	static void write(File file, int color, Bitmap.CompressFormat format) throws Exception {
		// A one-colour 40 by 30 bitmap compressed at quality 100. JPEG is lossy, which isColor
		// tolerates.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 100, out);
		}
	}

	static void assertColor(int color, Bitmap bitmap) {
		// On failure, the message is the centre pixel in hex.
		assertTrue(Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)), isColor(color, bitmap));
	}

	static boolean isColor(int color, Bitmap bitmap) {
		// Only the centre pixel is compared, each channel within 15. For RED, a pixel of (250, 10,
		// 3) passes and (230, 0, 0) does not.
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Math.abs(Color.red(pixel) - Color.red(color)) < 16 && Math.abs(Color.green(pixel) - Color.green(color)) < 16
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 16;
	}

	static boolean shows(ImageView view, int color) {
		// False while the view holds no bitmap drawable.
		return view.getDrawable() instanceof BitmapDrawable && isColor(color, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/** The age today of someone born on that day. */
	static String age(int year, int month, int day) {
		// Period counts full years, so the day before a 30th birthday gives 29.
		return "" + Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears();
	}

	static String headimg(String session) throws Exception {
		// headimg is read from message in the Profile/refresh reply.
		return JobsTest.json(call("Profile/refresh", session)).getAsJsonObject("message").get("headimg").getAsString();
	}

	/** The saved resume on the server, without its ids and times. */
	static JsonObject saved(String session) throws Exception {
		// With the ids and times removed, two saves of the same data compare equal.
		JsonObject resume = JobsTest.json(call("Resume/read", session)).getAsJsonObject("message");
		for (String key : new String[] { "resume_id", "user_id", "create_time", "last_modify_time" }) {
			resume.remove(key);
		}
		return resume;
	}

	/**
	 * Opens the favour-city dialog, taps a province (or none: the first one's cities show) and a city (or none: the
	 * first one is marked), and finishes.
	 */
	static void pickCity(MyResumeActivity resume, int province, int city) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		click(resume, R.id.myAddressET);
		// The dialog must differ from the one seen before the click and already contain cityLV, so
		// an earlier dialog cannot end the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.cityLV) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		ListView cities = dialog.findViewById(R.id.cityLV);
		if (province >= 0) {
			ListView provinces = dialog.findViewById(R.id.provinceLV);
			provinces.performItemClick(provinces.getChildAt(province), province, province);
			shadowOf(Looper.getMainLooper()).idle();
			// After a province tap, that province's first city is shown in blue.
			assertEquals(Color.BLUE, ((TextView) cities.getChildAt(0)).getCurrentTextColor());
		}
		if (city >= 0) {
			cities.performItemClick(cities.getChildAt(city), city, city);
		}
		dialog.findViewById(R.id.finishBtn).performClick();
		// finishBtn must close the dialog.
		assertTrue(!dialog.isShowing());
	}

	static void save(MyResumeActivity resume) throws InterruptedException {
		// The toast count keeps an earlier success toast from ending the wait.
		int toasts = ShadowToast.shownToastCount();
		click(resume, R.id.btn_save);
		waitFor(() -> ShadowToast.shownToastCount() > toasts && "简历保存成功".equals(toast()));
	}

	/**
	 * Depth-first over the view tree. It clicks the first TextView whose text equals the label and
	 * returns performClick's result, or false when none matches.
	 */
	static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
