/*
 * Drives the account screens end to end under Robolectric against the server at AppTest.API. It
 * covers registration with its code countdown and agreement page, login and its back key, password
 * recovery, changes from the profile center, and logout. Each test fills fields and clicks through
 * the AppTest helpers, opens the screen each step started with next, and waits for asynchronous
 * replies with waitFor, waitToast or smsCode. Results are checked both in the app (views,
 * preferences, chat user, local database) and on the server itself through call.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.activity.ChangePWctivity;
import com.bridenia.activity.ChangeUserNameActivity;
import com.bridenia.activity.FindPassword_one;
import com.bridenia.activity.FindPassword_two;
import com.bridenia.activity.LoginActivity;
import com.bridenia.activity.MainFragmentActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.activity.NameActivity;
import com.bridenia.activity.RegisterActivity_one;
import com.bridenia.activity.RegisterActivity_two;
import com.bridenia.activity.UserAgreementActivity;
import com.bridenia.application.UApplication;
import com.bridenia.http.HttpConfig;
import com.bridenia.utils.PrefrenceUtil;
import com.easemob.chat.EMChatManager;
import com.pelvoro.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/** Register (with its agreement page), login, find password, account changes, logout. */
public class AccountTest extends AppTest {

	/**
	 * Full path: a malformed number is refused before any request, the code reaches the SMS
	 * outbox, the agreement page opens, registering needs the agreement chosen, and the new
	 * account ends up logged in on the profile center.
	 */
	@Test
	public void registerCreatesLogsInAndOpensProfileCenter() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_register_now1);
		RegisterActivity_one one = next(login);
		// Ten digits, so the format check fails on the screen and no code is requested.
		type(one, R.id.ed_num1, "1380000000");
		click(one, R.id.getyzm1Id);
		assertEquals("手机号码格式不正确", toast());
		String mobile = newMobile();
		type(one, R.id.ed_num1, mobile);
		click(one, R.id.getyzm1Id);
		String code = smsCode(mobile, 1);
		TextView codeButton = one.findViewById(R.id.getyzm1Id);
		// The button shows the countdown only after the code request succeeds, so waiting for it
		// orders the later steps after the reply.
		waitFor(() -> codeButton.getText().toString().equals("59s后重发"));

		click(one, R.id.tv_user_agreement);
		UserAgreementActivity agreement = next(one);
		TextView text = agreement.findViewById(R.id.tv_agreement);
		waitFor(() -> text.getText().toString().startsWith("用户注册协议"));

		type(one, R.id.et_zymId1, code);
		// img_register toggles the agreement choice: after one click registration is refused, and
		// after a second click it goes through.
		click(one, R.id.img_register);
		click(one, R.id.btn_registerId);
		assertEquals("请先选择用户协议", toast());
		assertNull(shadowOf(one).getNextStartedActivity());
		click(one, R.id.img_register);
		click(one, R.id.btn_registerId);
		RegisterActivity_two two = next(one);
		type(two, R.id.et_number2, "secret1");
		type(two, R.id.et_newpwd, "secret1");
		click(two, R.id.btn_quediId);
		waitForStart(two);
		My_Center_Activity center = next(two);

		// The default name is the prefix plus the number's digits from index 7 on. Example:
		// 13912345678 gives the last four digits, 5678.
		assertEquals("用户" + mobile.substring(7), ((TextView) center.findViewById(R.id.display_name)).getText().toString());
		assertFalse(PrefrenceUtil.getSession().isEmpty());
		assertEquals(PrefrenceUtil.getString(PrefrenceUtil.HX_UID, ""), chatUser());
		// The app's local contacts database must hold exactly these two fixed entries, in this
		// sorted order.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("contacts.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
				Cursor contacts = db.rawQuery("SELECT username FROM contacts ORDER BY username", null)) {
			assertEquals(2, contacts.getCount());
			contacts.moveToFirst();
			assertEquals("item_groups", contacts.getString(0));
			contacts.moveToNext();
			assertEquals("item_new_friends", contacts.getString(0));
		}
		// The server itself accepts the new login.
		assertTrue(call("Login/login", "login_name=" + mobile + "&password=secret1").startsWith("{\"status\":1"));
	}

	/**
	 * A taken number leaves the button without a countdown, clicks during the countdown send
	 * nothing, a later code makes the earlier one fail, and a password mismatch keeps the user on
	 * the second screen.
	 */
	@Test
	public void registerRulesRefuseTakenNumbersWrongCodesAndResendsDuringCountdown() throws Exception {
		RegisterActivity_one one = open(RegisterActivity_one.class);
		type(one, R.id.ed_num1, "13800000001");
		click(one, R.id.getyzm1Id);
		waitToast("该手机号已注册");
		assertEquals("获取验证码", ((TextView) one.findViewById(R.id.getyzm1Id)).getText().toString());

		String mobile = newMobile();
		type(one, R.id.ed_num1, mobile);
		click(one, R.id.getyzm1Id);
		String first = smsCode(mobile, 1);
		TextView codeButton = one.findViewById(R.id.getyzm1Id);
		waitFor(() -> codeButton.getText().toString().equals("59s后重发"));
		// Looper time is virtual here: 58 more seconds leave the countdown running, and 2 more
		// restore the normal button text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertTrue(codeButton.getText().toString().endsWith("s后重发"));
		click(one, R.id.getyzm1Id); // still counting: no new code
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("获取验证码", codeButton.getText().toString());
		click(one, R.id.getyzm1Id);
		// Takes the second outbox line for this number, the code sent after the countdown ended.
		String second = smsCode(mobile, 2);
		waitFor(() -> codeButton.getText().toString().equals("59s后重发"));

		type(one, R.id.et_zymId1, first); // replaced by the second code
		click(one, R.id.btn_registerId);
		RegisterActivity_two two = next(one);
		type(two, R.id.et_number2, "secret1");
		type(two, R.id.et_newpwd, "secret2");
		click(two, R.id.btn_quediId);
		assertEquals("两次密码不一致", toast());
		assertFalse(two.isFinishing()); // the user corrects it here
		type(two, R.id.et_newpwd, "secret1");
		click(two, R.id.btn_quediId);
		waitToast("验证码错误");
		// The refused attempt created no account, and the second code still registers the number
		// directly through the API.
		assertTrue(call("Login/login", "login_name=" + mobile + "&password=secret1").contains("用户名或密码错误"));
		assertTrue(call("Register/register", "login_name=" + mobile + "&verify_token=" + second
				+ "&password=secret1&invite_code=").startsWith("{\"status\":1"));
	}

	/**
	 * An empty password is refused on the screen without a progress dialog, a wrong one keeps the
	 * login screen, and the right one stores the head image before the profile center starts.
	 */
	@Test
	public void loginRefusesBadInputThenOpensProfileCenterAfterHeadImage() throws Exception {
		// Deleting the file first means its presence after login shows that this login wrote it.
		new File(HttpConfig.HEAD_PATH).delete();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_login_username1, "13800000002");
		click(login, R.id.bt_login_next1);
		assertEquals("密码不能为空", toast());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		type(login, R.id.et_login_password1, "654321");
		click(login, R.id.bt_login_next1);
		waitToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.et_login_password1, PASSWORD);
		click(login, R.id.bt_login_next1);
		waitForStart(login);
		assertTrue("head image loaded first", new File(HttpConfig.HEAD_PATH).exists());
		My_Center_Activity center = next(login);
		assertEquals("李娜", ((TextView) center.findViewById(R.id.display_name)).getText().toString());
		assertNotNull(((ImageView) center.findViewById(R.id.iv_head)).getDrawable());
		assertTrue(login.isFinishing());

		LoginActivity again = open(LoginActivity.class);
		// Back on a fresh login screen opens the main screen on its first tab, with an extra
		// naming the screen it came from.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MainFragmentActivity main = next(again);
		assertEquals(0, MainFragmentActivity.getCurrentTab());
		assertEquals("LoginActivity", main.getIntent().getStringExtra("activity_flag"));
	}

	/**
	 * An unregistered number is refused, and the code sent to a registered one resets the password
	 * so that only the new password logs in.
	 */
	@Test
	public void findPasswordLetsOnlyTheNewPasswordLogIn() throws Exception {
		String mobile = newUser();
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_login_forget_pwd1);
		FindPassword_one one = next(login);
		type(one, R.id.ed_find_num, newMobile());
		click(one, R.id.tv_getcodeId);
		waitToast("该手机号未注册");
		type(one, R.id.ed_find_num, mobile);
		click(one, R.id.tv_getcodeId);
		// Count 2, because newUser already used this number's first code.
		String code = smsCode(mobile, 2);
		// A pending what-0 message on the screen's handler field shows the countdown is running,
		// so the next click lands during it.
		waitFor(() -> ReflectionHelpers.<Handler>getField(one, "handler").hasMessages(0));
		click(one, R.id.tv_getcodeId); // counting down: no new code replaces this one
		type(one, R.id.et_newpwd, code);
		click(one, R.id.btn_find_password1Id);
		FindPassword_two two = next(one);
		type(two, R.id.et_new_psId, "newpass");
		type(two, R.id.et_repetition_psId, "newpass");
		click(two, R.id.btn_confirm);
		waitToast("修改密码成功");

		assertTrue(call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD).contains("用户名或密码错误"));
		login(mobile, "newpass");
		assertFalse(PrefrenceUtil.getSession().isEmpty());
	}

	/**
	 * Opened directly at the second step with a made-up code. The mismatch is caught on the screen
	 * first, then the server refuses the code, and the old password keeps working.
	 */
	@Test
	public void findPasswordRefusesWrongCodeAndMismatch() throws Exception {
		String mobile = newUser();
		FindPassword_two two = open(FindPassword_two.class,
				new Intent().putExtra("login_name", mobile).putExtra("verify_token", "000000"));
		type(two, R.id.et_new_psId, "newpass");
		type(two, R.id.et_repetition_psId, "newpas");
		click(two, R.id.btn_confirm);
		assertEquals("两次密码输入不一致", toast());
		type(two, R.id.et_repetition_psId, "newpass");
		click(two, R.id.btn_confirm);
		waitToast("验证码错误");
		assertTrue(call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD).startsWith("{\"status\":1"));
	}

	/**
	 * Each change from the profile center is checked on screen and then on the server: an empty
	 * name, a wrong old password and a taken number are refused, and the phone change asks for the
	 * current password.
	 */
	@Test
	public void profileCenterChangesNamePasswordAndLoginPhone() throws Exception {
		String mobile = newUser();
		My_Center_Activity center = login(mobile, PASSWORD);

		click(center, R.id.ll_my_center_name);
		NameActivity name = next(center);
		type(name, R.id.et_NameId, "");
		click(name, R.id.btn_confirm);
		assertEquals("姓名不能为空", toast());
		type(name, R.id.et_NameId, "张小明");
		click(name, R.id.btn_confirm);
		waitFor(name::isFinishing);
		// The assertion after this pause and resume expects the center to show the name saved on
		// the name screen.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(center);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(center);
		assertEquals("张小明", ((TextView) center.findViewById(R.id.display_name)).getText().toString());

		click(center, R.id.tv_changepwId);
		ChangePWctivity password = next(center);
		type(password, R.id.et_number2, "wrong1");
		type(password, R.id.et_newpwd, "pass22");
		type(password, R.id.ed_wd, "pass22");
		click(password, R.id.btn_quediId);
		waitToast("原密码错误");
		type(password, R.id.et_number2, PASSWORD);
		click(password, R.id.btn_quediId);
		waitToast("密码修改成功");

		click(center, R.id.user_nameId);
		ChangeUserNameActivity phone = next(center);
		type(phone, R.id.ed_num, "13800000003");
		click(phone, R.id.getcodeId);
		waitToast("该手机号已注册");
		String newMobile = newMobile();
		type(phone, R.id.ed_num, newMobile);
		click(phone, R.id.getcodeId);
		type(phone, R.id.et_newpwd, smsCode(newMobile, 1));
		waitFor(() -> ReflectionHelpers.<Handler>getField(phone, "handler").hasMessages(0));
		click(phone, R.id.getcodeId); // counting down: no second request, no second tick chain
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59s后可重新获取", ((TextView) phone.findViewById(R.id.getcodeId)).getText().toString());
		type(phone, R.id.ed_wd, PASSWORD);
		click(phone, R.id.btn_quediId);
		// By now the password is pass22, so the old one is refused here and pass22 is accepted
		// next.
		waitToast("密码错误");
		type(phone, R.id.ed_wd, "pass22");
		click(phone, R.id.btn_quediId);
		waitToast("修改成功");

		// The old number no longer logs in, while the new one does and returns the changed name,
		// which ties all three changes together.
		assertTrue(call("Login/login", "login_name=" + mobile + "&password=pass22").contains("用户名或密码错误"));
		String reply = call("Login/login", "login_name=" + newMobile + "&password=pass22");
		assertTrue(reply, reply.contains("\"display_name\":\"张小明\""));
	}

	/**
	 * Checks that fail on the screen before any request: the same old and new password, a
	 * malformed number, a missing code, and saving a name while logged out, which starts the login
	 * screen.
	 */
	@Test
	public void changeChecksRunOnTheScreenBeforeTheServer() throws Exception {
		ChangePWctivity password = open(ChangePWctivity.class);
		type(password, R.id.et_number2, PASSWORD);
		type(password, R.id.et_newpwd, PASSWORD);
		type(password, R.id.ed_wd, PASSWORD);
		click(password, R.id.btn_quediId);
		assertEquals("新旧密码不能相同,请输入新密码", toast());

		// Built through a controller, not open, so the test can pause, stop and destroy this
		// screen later.
		ActivityController<ChangeUserNameActivity> screen = Robolectric.buildActivity(ChangeUserNameActivity.class).setup();
		ChangeUserNameActivity phone = screen.get();
		type(phone, R.id.ed_num, "2380000000");
		click(phone, R.id.getcodeId);
		assertEquals("手机号码格式不正确", toast());
		type(phone, R.id.ed_num, newMobile());
		click(phone, R.id.btn_quediId);
		assertEquals("请输入验证码", toast());
		// leaving the screen while it counts down stops the countdown
		click(phone, R.id.getcodeId);
		Handler countdown = ReflectionHelpers.getField(phone, "handler");
		waitFor(() -> countdown.hasMessages(0));
		// After destroy the countdown handler must hold no pending tick.
		screen.pause().stop().destroy();
		assertFalse(countdown.hasMessages(0));

		NameActivity name = open(NameActivity.class);
		type(name, R.id.et_NameId, "张小明");
		click(name, R.id.btn_confirm);
		assertEquals("请先登录", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Cancelling the confirm dialog changes nothing. Confirming clears the session, display name,
	 * head image, chat login and contact list, opens the login screen and finishes the center.
	 */
	@Test
	public void logoutClearsSessionHeadImageAndChat() throws Exception {
		// A fixed number that the server already knows, with the shared password.
		My_Center_Activity center = login("13800000001", PASSWORD);
		assertTrue(new File(HttpConfig.HEAD_PATH).exists());
		assertNotNull(chatUser());

		click(center, R.id.exitId);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.back).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(center.isFinishing());
		click(center, R.id.exitId);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

		assertEquals("", PrefrenceUtil.getSession());
		assertEquals("", PrefrenceUtil.getString(PrefrenceUtil.DISPLAY_NAME, ""));
		assertFalse(new File(HttpConfig.HEAD_PATH).exists());
		assertNull(chatUser());
		assertNull(UApplication.getInstance().getContactList());
		Activity next = next(center);
		assertTrue(next instanceof LoginActivity);
		assertTrue(center.isFinishing());
	}

	/**
	 * Polls the latest toast until it equals text, running the main looper meanwhile, and fails
	 * after waitFor's time limit.
	 */
	static void waitToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(toast()));
	}

	/** Who is logged in to the chat stand-in. */
	static String chatUser() throws Exception {
		// A static field, so get takes null as its object; the result is null when no one is
		// logged in to chat.
		Field current = EMChatManager.class.getDeclaredField("currentUser");
		current.setAccessible(true);
		return (String) current.get(null);
	}
}
