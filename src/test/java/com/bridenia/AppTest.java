/*
 * Shared harness for the UI tests. It supplies a Robolectric runner that loads Apache HttpClient
 * from its own jar, per-test setup that mounts external storage and sends the app's AsyncTasks
 * through a counted single-thread executor, and static helpers that open screens, type, click,
 * follow started activities and poll. The polling helpers run the main looper in short real-time
 * steps so that results from the background thread get delivered. call talks to the server
 * directly, both to set up tests and to check what the app did.
 */
package com.bridenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridenia.activity.LoginActivity;
import com.bridenia.activity.My_Center_Activity;
import com.pelvoro.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the app under Robolectric, driven through its screens, against the stub server. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
	/**
	 * Robolectric with Apache HttpClient taken whole from its jar: android-all holds a few classes of
	 * org.apache.http of its own (its https socket factory among them) that don't fit the jar's.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Excluding org.apache.http from instrumentation makes those classes load from the
			// test classpath's jar, not from android-all.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/**
	 * Base of every server path; call appends its path to it.
	 */
	static final String API = "http://api.service.example/index.php?s=/Api/";
	static final String PASSWORD = "123456";
	/**
	 * Unseeded, so newMobile gives different numbers on each run.
	 */
	private static final Random RANDOM = new Random();
	/** The app's AsyncTasks, one at a time as execute() runs them, counted from the call on so none is missed. */
	private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();
	/**
	 * Tasks handed to the executor and not yet finished; settle waits for zero.
	 */
	private static final AtomicInteger PENDING = new AtomicInteger();

	/** The app keeps its head image on the SD card (HttpConfig.HEAD_PATH): Robolectric's, not the machine's. */
	@Before
	public void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Before
	public void countTasks() {
		// The decrement sits in finally, so a task that throws still counts as finished and cannot
		// stall settle.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			PENDING.incrementAndGet();
			TASKS.execute(() -> {
				try {
					task.run();
				} finally {
					PENDING.decrementAndGet();
				}
			});
		});
	}

	/** Runs the main looper until the condition holds, while the app's requests go to the stub server. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of idle plus a 20 ms sleep, about 10 s of real time, before the final
		// assert fails with timed out.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits until the app's requests (its AsyncTasks) have ended and the main looper has handled their results. */
	static void settle() throws InterruptedException {
		// PENDING drops when a task's background part ends, but its result is still posted to the
		// main looper, hence the idle after it.
		waitFor(() -> PENDING.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so its views are
		// ready for type and click.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen was started", intent != null);
		// getNextStartedActivity removes the intent it returns, so each started screen is opened
		// once, and the same intent is passed on so that its extras reach the new screen.
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Waits until the given screen has started another one. */
	static void waitForStart(Activity from) throws InterruptedException {
		// Peeks, leaving the intent in place for next to take.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Sets the text directly, with no key events or input method involved.
	 */
	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling afterwards runs what the click posted to the main looper; work on the background
		// thread still needs waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A mobile number that nobody has registered yet. */
	static String newMobile() {
		// 10000000 plus 0..89999999 always has eight digits, so results run from 13910000000 to
		// 13999999999, always 11 digits.
		return "139" + (10000000 + RANDOM.nextInt(90000000));
	}

	/** The count-th SMS code (1 is the first) that the stub server sent to this number, from its outbox. */
	static String smsCode(String mobile, int count) throws Exception {
		List<String> codes = new ArrayList<String>();
		// Rereads the whole outbox every round, keeping lines that start with the number and a
		// space; the rest of each line, trimmed, is the code. Up to 500 rounds of 20 ms.
		for (int i = 0; i < 500 && codes.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			codes.clear();
			if (Files.exists(Paths.get("target/sms-outbox.txt"))) {
				for (String line : Files.readAllLines(Paths.get("target/sms-outbox.txt"))) {
					if (line.startsWith(mobile + " ")) {
						codes.add(line.substring(mobile.length() + 1).trim());
					}
				}
			}
		}
		assertTrue("no SMS code for " + mobile, codes.size() >= count);
		// count is 1-based over the matching lines in file order.
		return codes.get(count - 1);
	}

	/** Registers a new user straight through the stub server's API (a test's setup, not the registration screens). */
	static String newUser() throws Exception {
		String mobile = newMobile();
		// A GET without a form; the reply is ignored, since only the outbox line matters.
		call("Register/getRegisterCode/mobile/" + mobile + "/", null);
		call("Register/register", "login_name=" + mobile + "&verify_token=" + smsCode(mobile, 1) + "&password=" + PASSWORD
				+ "&invite_code=");
		return mobile;
	}

	/** One call to the stub server: a GET without a form, else a POST of the url-encoded form; the reply body. */
	static String call(String path, String form) throws Exception {
		// Opens a fresh connection for each call; a reply with an error status makes
		// getInputStream throw, so failures surface as exceptions.
		HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
		if (form != null) {
			// Enabling output makes HttpURLConnection send a POST.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static String encode(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	/** Logs in through the login screen and opens the profile center that it starts. */
	static My_Center_Activity login(String mobile, String password) throws Exception {
		return login(open(LoginActivity.class), mobile, password);
	}

	/** Logs in on the given login screen and opens the profile center that it starts. */
	static My_Center_Activity login(LoginActivity login, String mobile, String password) throws Exception {
		type(login, R.id.et_login_username1, mobile);
		type(login, R.id.et_login_password1, password);
		click(login, R.id.bt_login_next1);
		waitForStart(login);
		return next(login);
	}

	/** The texts on the screen: shown text views inside the window's visible part. */
	static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		// Hidden views or views clipped out of the window end the walk for their whole subtree, so
		// a child of an invisible parent is never reported.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return texts;
		}
		// Empty text views are skipped, and the texts come in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
