/*
 * Exercises friend applications, the fellow-townsmen list, the friends list with chat and
 * swipe-to-delete, and the reuse of recycled rows, mixing API calls that set up users, resumes and
 * friendships with clicks on the screens. Sessions and user ids come from MessagesTest's session
 * and userId, and names come from name, which mirrors the display name the server gives a new
 * user. Lists are read through visibleTexts after idling the main looper, and row and addFriend
 * find a row by its leading name and send a request through the confirm dialog.
 * chatWithFirstFriend opens tab 1's friends list and starts a chat with its only row.
 */
package com.bridenia;

import static com.bridenia.MessagesTest.session;
import static com.bridenia.MessagesTest.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.activity.FriendApplyActivity;
import com.bridenia.activity.LoginActivity;
import com.bridenia.activity.MainFragmentActivity;
import com.bridenia.activity.MyResumeActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.easemob.ChatActivity;
import com.pelvoro.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Friend applications, fellow townsmen, friends and chat. */
public class FriendsTest extends AppTest {

	@Test
	public void friendApplicationsAcceptAndRefuse() throws Exception {
		open(FriendApplyActivity.class);
		assertEquals("请先登录", toast());

		String me = newUser(), first = newUser(), second = newUser();
		// Two users apply to me through the API, first then second, so the list must show second
		// above first.
		call("Profile/applyFriend", "session_id=" + session(first) + "&user_id=" + userId(me));
		call("Profile/applyFriend", "session_id=" + session(second) + "&user_id=" + userId(me));
		My_Center_Activity center = login(me, PASSWORD);
		click(center, R.id.tv_friendapply);
		FriendApplyActivity apply = next(center);
		ListView list = apply.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		// newest first
		assertEquals(List.of(name(second), "同意", "拒绝", name(first), "同意", "拒绝"), visibleTexts(list));
		// Child 1 is the older request, from first.
		list.getChildAt(1).findViewById(R.id.allow).performClick();
		waitFor(() -> "您已同意了该好友的申请".equals(toast()));
		// the accepted row's view bound to the waiting request shows both buttons; redrawn, the rows keep their states
		BaseAdapter adapter = (BaseAdapter) list.getAdapter();
		// Binds the still-waiting request into the recycled view of the accepted row; both buttons
		// must come back, so state does not leak between rows.
		assertEquals(List.of(name(second), "同意", "拒绝"), visibleTexts(adapter.getView(0, list.getChildAt(1), list)));
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(name(second), "同意", "拒绝", name(first), "已同意"), visibleTexts(list));
		list.getChildAt(0).findViewById(R.id.refuse).performClick();
		waitFor(() -> "您已拒绝了该好友的申请".equals(toast()));
		// the label of a handled request: the server refuses to change it
		list.getChildAt(1).findViewById(R.id.refuse).performClick();
		waitFor(() -> "该申请已经处理过了".equals(toast()));

		assertTrue(call("Friend/listMyFriends", "session_id=" + session(first)).contains("\"user_id\":\"" + userId(me) + "\""));
		assertTrue(call("Friend/listMyFriends", "session_id=" + session(me)).contains("\"user_id\":\"" + userId(first) + "\""));
		assertTrue(call("Friend/listMyFriends", "session_id=" + session(second)).contains("\"total_count\":0"));
		// A fresh screen reads the states from the server, so both results must have been saved.
		ListView again = open(FriendApplyActivity.class).findViewById(R.id.listview);
		waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(name(second), "已拒绝", name(first), "已同意"), visibleTexts(again));
	}

	@Test
	public void fellowTownsmenOfTheResumeCity() throws Exception {
		String me = newUser(), near = newUser(), far = newUser();
		for (String mobile : new String[] { me, near, far }) {
			// All three resumes name the same favoured city, 411600, which is the city the list
			// below is searched by.
			call("Resume/saveResume", "session_id=" + session(mobile) + "&display_name=" + encode("老乡")
					+ "&sex=male&birthday=1990-01-01&education=1&working_age=1&favor_job_type=technician&salary=1"
					+ "&favor_province=410000&favor_city=411600&qq=");
		}
		// Stores near's and far's positions with the server, so it can work out distances to them.
		call("Friend/searchByCity", "session_id=" + session(near) + "&city=411600&lat=33.62&lng=114.65");
		call("Friend/searchByCity", "session_id=" + session(far) + "&city=411600&lat=33.70&lng=114.70");
		// the far one asked me first: my request to him is refused
		call("Profile/applyFriend", "session_id=" + session(far) + "&user_id=" + userId(me));
		// The device sits at 33.63, 114.66; at about 111 km per degree, near is some 1.4 km away
		// and far some 8.6 km, the values the rows must show.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(33.63);
		here.setLongitude(114.66);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);

		// without a session, add-friend opens login
		MainFragmentActivity guest = open(MainFragmentActivity.class,
				new Intent().putExtra("activity_flag", "MyResumeActivity").putExtra("area", "411600"));
		ListView guestList = guest.findViewById(R.id.lv_laoxiang);
		waitFor(() -> row(guestList, name(near)) != null);
		row(guestList, name(near)).findViewById(R.id.tv_zhiye).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		My_Center_Activity center = login(me, PASSWORD);
		click(center, R.id.tv__uresresume);
		MyResumeActivity resume = next(center);
		waitFor(() -> ((TextView) resume.findViewById(R.id.shuxingming)).getText().length() > 0);
		// The resume is saved before findBtn, which then opens the list for the resume's city.
		click(resume, R.id.btn_save);
		waitFor(() -> "简历保存成功".equals(toast()));
		click(resume, R.id.findBtn);
		MainFragmentActivity main = next(resume);
		ListView list = main.findViewById(R.id.lv_laoxiang);
		waitFor(() -> row(list, name(near)) != null && row(list, name(far)) != null);
		assertEquals(List.of(name(near), "周口市", "1.4km", "加好友"), visibleTexts(row(list, name(near))));
		assertEquals(List.of(name(far), "周口市", "8.6km", "加好友"), visibleTexts(row(list, name(far))));
		// Kept to show that a refused request leaves the row and an accepted one removes it.
		int count = list.getAdapter().getCount();

		addFriend(list, name(far));
		waitFor(() -> "对方已向您发出好友申请，请在好友申请中确认".equals(toast()));
		// far's pending request to me blocks mine, so his row stays.
		assertEquals(count, list.getAdapter().getCount());
		addFriend(list, name(near));
		waitFor(() -> "好友申请已发送".equals(toast()));
		shadowOf(Looper.getMainLooper()).idle();
		// A sent request drops that row from the list.
		assertEquals(count - 1, list.getAdapter().getCount());
		assertEquals(null, row(list, name(near)));
		String requests = call("Friend/listFriendsWaitingMeConfirm", "session_id=" + session(near));
		assertTrue(requests.contains("\"user_id\":\"" + userId(me) + "\""));
		assertTrue(requests.contains("\"friend_status\":\"waiting_confirm\""));
	}

	@Test
	public void friendsChatBadgeAndDelete() throws Exception {
		MainFragmentActivity guest = open(MainFragmentActivity.class);
		click(guest, R.id.fl_yueyou);
		click(guest, R.id.img_haoyou);
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		String me = newUser(), friend = newUser();
		call("Profile/applyFriend", "session_id=" + session(friend) + "&user_id=" + userId(me));
		// Makes the two users friends through the API: one applies and the other confirms.
		call("Profile/setFriendApplyStatus", "session_id=" + session(me) + "&user_id=" + userId(friend) + "&status=confirmed");

		login(friend, PASSWORD);
		ChatActivity chat = chatWithFirstFriend(open(MainFragmentActivity.class));
		assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains(name(me)));
		ListView messages = chat.findViewById(R.id.list);
		click(chat, R.id.btn_send);
		// Sending with an empty box adds no message.
		assertEquals(0, messages.getAdapter().getCount());
		type(chat, R.id.et_sendmessage, "你好");
		click(chat, R.id.btn_send);
		assertEquals(1, messages.getAdapter().getCount());
		assertTrue(visibleTexts(messages).contains("你好"));

		login(me, PASSWORD);
		MainFragmentActivity main = open(MainFragmentActivity.class);
		// The tab badge shows because friend's message to me is unread.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_message_imag).getVisibility());
		ChatActivity mine = chatWithFirstFriend(main);
		assertTrue(visibleTexts(mine.findViewById(R.id.list)).contains("你好"));
		// Once the chat has been opened, a new main screen shows no badge.
		assertEquals(View.INVISIBLE, open(MainFragmentActivity.class).findViewById(R.id.tab_message_imag).getVisibility());

		ListView friends = main.findViewById(R.id.lv_haoyou);
		MessagesTest.swipeLeft(friends, 0);
		View right = friends.getChildAt(0).findViewById(R.id.item_right);
		assertTrue(right.getWidth() > 0);
		// The row has scrolled by exactly the width of the delete area, so that area is fully
		// shown.
		assertEquals(right.getWidth(), friends.getChildAt(0).getScrollX());
		right.performClick();
		waitFor(() -> "删除成功".equals(toast()));
		waitFor(() -> friends.getAdapter().getCount() == 0);
		assertTrue(call("Friend/listMyFriends", "session_id=" + session(me)).contains("\"total_count\":0"));
		// The deletion is gone from both sides of the friendship.
		assertTrue(call("Friend/listMyFriends", "session_id=" + session(friend)).contains("\"total_count\":0"));
	}

	@Test
	public void aReusedFriendRowShowsNoOtherFriendsCity() throws Exception {
		String me = newUser(), townsman = newUser(), other = newUser();
		call("Resume/saveResume", "session_id=" + session(townsman) + "&display_name=" + encode("老乡")
				+ "&sex=male&birthday=1990-01-01&education=1&working_age=1&favor_job_type=technician&salary=1"
				+ "&favor_province=410000&favor_city=411600&qq=");
		for (String friend : new String[] { townsman, other }) {
			call("Profile/applyFriend", "session_id=" + session(friend) + "&user_id=" + userId(me));
			call("Profile/setFriendApplyStatus", "session_id=" + session(me) + "&user_id=" + userId(friend) + "&status=confirmed");
		}
		login(me, PASSWORD);
		MainFragmentActivity main = open(MainFragmentActivity.class);
		click(main, R.id.fl_yueyou);
		click(main, R.id.img_haoyou);
		ListView list = main.findViewById(R.id.lv_haoyou);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Which row is the townsman is not fixed, so the one showing the city is found first.
		int town = visibleTexts(list.getChildAt(0)).contains("周口市") ? 0 : 1;
		assertTrue(visibleTexts(list.getChildAt(town)).contains("周口市"));
		// Binds the other friend into the townsman's recycled view; the city must not carry over.
		List<String> reused = visibleTexts(list.getAdapter().getView(1 - town, list.getChildAt(town), list));
		assertTrue(reused.toString(), reused.contains(name(other)) && !reused.contains("周口市"));
	}

	/** Tab 1's friends list, then chat with its first row. */
	static ChatActivity chatWithFirstFriend(MainFragmentActivity main) throws Exception {
		click(main, R.id.fl_yueyou);
		click(main, R.id.img_haoyou);
		ListView list = main.findViewById(R.id.lv_haoyou);
		// Waits for exactly one friend, so callers must have made only one friendship.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(0).findViewById(R.id.ll_friends).performClick();
		ChatActivity chat = next(main);
		shadowOf(Looper.getMainLooper()).idle();
		return chat;
	}

	static void addFriend(ListView list, String name) {
		row(list, name).findViewById(R.id.tv_zhiye).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The request is sent only after the confirm dialog's OK button is pressed.
		assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("确定向TA发送好友申请吗？"));
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	/** The shown row whose texts start with the name, or null. */
	static View row(ListView list, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = visibleTexts(list.getChildAt(i));
			// Rows with no visible text are skipped; a row matches when its first text equals the
			// name.
			if (!texts.isEmpty() && texts.get(0).equals(name)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The stub server's display name of a new user. */
	static String name(String mobile) {
		// Keeps the number from its eighth character on; for an 11-digit number such as
		// 13912345678 that is 用户5678.
		return "用户" + mobile.substring(7);
	}
}
