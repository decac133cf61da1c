/*
 * Covers the message list and detail screens and the reminder started at boot. Server state is set
 * up with direct API calls, and small helpers read it back: account logs in through the API for
 * session and user_id, and messages reads the first message page. remind sends the boot broadcast,
 * takes the scheduled alarm and starts ReminService with the alarm's saved intent, so a test sees
 * what the service does when it runs. Rows are deleted by swipeLeft followed by a tap on the
 * revealed item.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.activity.MainFragmentActivity;
import com.bridenia.activity.MyMessageActivity;
import com.bridenia.activity.MyMessageDetialActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.utils.ReminService;
import com.bridenia.utils.RemindStartService;
import com.bridenia.view.PullToRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvoro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Messages and the boot reminder. */
public class MessagesTest extends AppTest {

	/**
	 * A new user has one welcome message. Inviting a number that then registers adds a second,
	 * listed first.
	 */
	@Test
	public void messagesListReadAndDelete() throws Exception {
		open(MyMessageActivity.class);
		// Opened with no session, the screen only toasts.
		assertEquals("请先登录", toast());

		String mobile = newUser();
		String session = session(mobile);
		// an invited number that registers brings the inviter a second message
		String invited = newMobile();
		call("Friend/invite", "session_id=" + session + "&mobile=" + invited);
		call("Register/getRegisterCode/mobile/" + invited + "/", null);
		// The invited number registers with an empty invite_code, so its link to the inviter comes
		// from the invite call alone.
		call("Register/register", "login_name=" + invited + "&verify_token=" + smsCode(invited, 1) + "&password="
				+ PASSWORD + "&invite_code=");

		My_Center_Activity center = login(mobile, PASSWORD);
		click(center, R.id.tv_userMessageId);
		// The screen is built from the started intent with an ActivityController, not next(), so
		// the test can pause and resume it later.
		ActivityController<MyMessageActivity> screen = Robolectric
				.buildActivity(MyMessageActivity.class, shadowOf(center).getNextStartedActivity()).setup();
		MyMessageActivity messages = screen.get();
		ListView list = messages.findViewById(R.id.my_messageId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// An extra idle lets the rows lay out before visibleTexts reads them.
		shadowOf(Looper.getMainLooper()).idle();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Each row shows title, date and read state. Both messages are dated today because this
		// test created them.
		assertEquals(List.of("推荐成功", today, "未读", "欢迎加入", today, "未读"), visibleTexts(list));

		list.performItemClick(list.getChildAt(0), 0, 0);
		MyMessageDetialActivity detail = next(messages);
		TextView content = detail.findViewById(R.id.messageId);
		waitFor(() -> content.getText().toString().startsWith("您推荐的好友" + invited));
		assertEquals("推荐成功", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
		// Opening the detail marks the message read on the server, as have_readed Y.
		assertEquals("Y", messages(session).get(0).getAsJsonObject().get("have_readed").getAsString());
		// Pause then resume must make the list show the new read state.
		screen.pause().resume();
		waitFor(() -> visibleTexts(list).equals(List.of("推荐成功", today, "已读", "欢迎加入", today, "未读")));

		// the welcome message is gone from the server already: its delete is refused, and the row goes
		String welcome = messages(session).get(1).getAsJsonObject().get("message_id").getAsString();
		// The welcome message is deleted through the API first, so the app's delete of row 1 meets
		// a message that no longer exists.
		call("Message/deleteOne", "session_id=" + session + "&message_id=" + welcome);
		deleteRow(list, 1);
		waitFor(() -> "消息不存在".equals(toast()));
		deleteRow(list, 0);
		waitFor(() -> "已删除消息".equals(toast()));
		// Both rows leave the adapter, the refused one included, and the server holds none.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, messages(session).size());
	}

	/**
	 * Pages hold ten messages: 10 after loading, 12 after the first pull up, no change and a 没有更多了
	 * toast after the second, and back to 10 after a pull down.
	 */
	@Test
	public void messagesLoadTenMoreOnEachPullUp() throws Exception {
		My_Center_Activity center = login(CenterAndCoinsTest.richUser(11, 0), PASSWORD); // 12 messages
		click(center, R.id.tv_userMessageId);
		MyMessageActivity messages = next(center);
		ListView list = messages.findViewById(R.id.my_messageId);
		PullToRefreshView refresh = messages.findViewById(R.id.main_pulltorefresh1);
		waitFor(() -> CenterAndCoinsTest.count(list) == 10);
		CenterAndCoinsTest.pull(refresh, list, true);
		waitFor(() -> CenterAndCoinsTest.count(list) == 12 && refresh.getScrollY() == 0);
		// The first pull still loaded rows, so it must not have shown that toast.
		assertTrue(!"没有更多了".equals(toast()));
		CenterAndCoinsTest.pull(refresh, list, true);
		assertEquals("没有更多了", toast());
		CenterAndCoinsTest.pull(refresh, list, false);
		waitFor(() -> CenterAndCoinsTest.count(list) == 10 && refresh.getScrollY() == 0);
	}

	/**
	 * With no session, no alarm is set and the service stops itself. After login, read messages
	 * and declined friend requests leave the badge hidden, while one waiting request shows it on
	 * tab 0 and on tab 1.
	 */
	@Test
	public void bootReminderCountsUnreadMessagesAndWaitingRequests() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// A direct call with SCREEN_ON schedules no alarm.
		new RemindStartService().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(alarms.getNextScheduledAlarm());
		// no session: the service stops at once
		assertTrue(shadowOf(remind(app).get()).isStoppedBySelf());

		String me = newUser(), declined = newUser(), waiting = newUser();
		String session = session(me);
		// Fetching the user's only message marks it read, so it adds no badge.
		call("Message/fetchOne", "session_id=" + session + "&message_id="
				+ messages(session).get(0).getAsJsonObject().get("message_id").getAsString());
		call("Profile/applyFriend", "session_id=" + session(declined) + "&user_id=" + userId(me));
		// The request from declined is answered with status=declined, so it no longer counts as
		// waiting.
		call("Profile/setFriendApplyStatus", "session_id=" + session + "&user_id=" + userId(declined) + "&status=declined");
		login(me, PASSWORD);
		MainFragmentActivity.setCurrentTab(0);
		MainFragmentActivity main = open(MainFragmentActivity.class);
		View tip = main.findViewById(R.id.tips_msg);
		// read messages and handled requests raise no badge
		ServiceController<ReminService> service = remind(app);
		// The service stops itself when done. The idle then runs any UI update it posted before
		// the badge is read.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, tip.getVisibility());

		call("Profile/applyFriend", "session_id=" + session(waiting) + "&user_id=" + userId(me));
		// A new request from waiting is left unanswered, so the next run must show tips_msg.
		remind(app);
		waitFor(() -> tip.getVisibility() == View.VISIBLE);
		// on tab 1 the main screen itself shows the request on its 悦友 badge
		MainFragmentActivity.setCurrentTab(1);
		// On tab 1 the badge checked is tab_message_imag, hidden until the reminder runs again.
		View badge = open(MainFragmentActivity.class).findViewById(R.id.tab_message_imag);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		remind(app);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
	}

	/** The boot broadcast, then the service that its alarm starts. */
	static ServiceController<ReminService> remind(Application app) {
		// Every call sends the boot broadcast again, so each remind scans the server anew.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType()); // due now, on the clock since boot
		// The alarm's PendingIntent holds the intent for ReminService. Building the service from
		// it and calling startCommand(0, 1) runs it as the alarm would.
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		return Robolectric.buildService(ReminService.class, intent).create().startCommand(0, 1);
	}

	static JsonObject account(String mobile) throws Exception {
		// Logs in through the API on every call, so session and userId each cost one login
		// request.
		String reply = call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD);
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("message");
	}

	static String session(String mobile) throws Exception {
		return account(mobile).get("session_id").getAsString();
	}

	static String userId(String mobile) throws Exception {
		return account(mobile).get("user_id").getAsString();
	}

	static JsonArray messages(String session) throws Exception {
		String reply = call("Message/fetchPage", "session_id=" + session);
		// Only the first page is read, taken from the data array under message.
		return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("message").getAsJsonArray("data");
	}

	/** Swipes the row open and taps its delete item. */
	static void deleteRow(ListView list, int position) {
		swipeLeft(list, position);
		// getChildAt uses position as given, so this relies on the list being scrolled to the top,
		// unlike swipeLeft, which subtracts the first visible position.
		ViewGroup row = (ViewGroup) list.getChildAt(position);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
	}

	/** Drags a row of the list from its right end to its left end. */
	static void swipeLeft(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// From 5 pixels inside the right edge to 5 pixels from the left in five equal steps, with
		// UP at 60 ms. For a width of 480: 475, 381, 287, 193, 99, 5.
		float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() - 5, to = 5;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 5, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, to, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
