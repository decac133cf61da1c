/*
 * Drives the profile center, the coins tab, gift exchange, the my-coins pages and the
 * exchanged-goods list through Robolectric screens, while setting up and checking server state
 * with direct calls. Each test makes fresh users with newUser, richUser or register, logs in
 * through the screens, then clicks, types, pulls lists and waits for toasts or list counts. Server
 * results are read back with field, which pulls single values out of the JSON replies. The
 * Contacts provider answers the contact pick, and the pull, tap and clickForToast helpers turn
 * taps and drags into the events the screens expect.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.activity.AboutUserACtivity;
import com.bridenia.activity.AddressActivity;
import com.bridenia.activity.ChangePWctivity;
import com.bridenia.activity.ChangeUserNameActivity;
import com.bridenia.activity.ExchangeShangActivity;
import com.bridenia.activity.FriendApplyActivity;
import com.bridenia.activity.LaiBaActivity;
import com.bridenia.activity.LoginActivity;
import com.bridenia.activity.MainFragmentActivity;
import com.bridenia.activity.MyMessageActivity;
import com.bridenia.activity.MyResumeActivity;
import com.bridenia.activity.MyYueBiActivity;
import com.bridenia.activity.MyYueGongActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.activity.NameActivity;
import com.bridenia.ui.fragment.YuebingFragment;
import com.bridenia.view.PullToRefreshView;
import com.pelvoro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The profile center, earning and spending coins, exchanging gifts, my coins, exchanged goods. */
public class CenterAndCoinsTest extends AppTest {

	@Test
	public void profileCenterShowsCachedValuesOpensRowsAndFollowsBadges() throws Exception {
		open(My_Center_Activity.class);
		assertEquals("请先登录", toast());
		String mobile = newUser();
		// Logs in once through the API only to read invite_code and user_id from the reply; the
		// screen login on the next line makes its own session.
		String me = call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD);
		My_Center_Activity center = login(mobile, PASSWORD);
		TextView count = center.findViewById(R.id.message_conut);
		waitFor(() -> count.getVisibility() == View.VISIBLE);
		assertEquals("1", count.getText().toString());
		assertEquals(View.INVISIBLE, center.findViewById(R.id.message_tips).getVisibility());
		assertEquals("20", text(center, R.id.yuebi_amount));
		assertEquals(field(me, "invite_code"), text(center, R.id.invite_code));
		assertTrue(text(center, R.id.display_name).startsWith("用户"));

		// rows and screens are parallel arrays: clicking rows[i] must start screens[i], so a new
		// row needs its screen at the same index.
		int[] rows = { R.id.ll_my_center_name, R.id.tv_userMessageId, R.id.tv__uresresume, R.id.tv_my_yuegong,
				R.id.tv_my_yuebiId, R.id.duihuanshangpinId, R.id.tv_friendapply, R.id.user_nameId, R.id.tv_changepwId,
				R.id.tv_playId, R.id.tv_about_user };
		Class<?>[] screens = { NameActivity.class, MyMessageActivity.class, MyResumeActivity.class,
				MyYueGongActivity.class, MyYueBiActivity.class, ExchangeShangActivity.class, FriendApplyActivity.class,
				ChangeUserNameActivity.class, ChangePWctivity.class, LaiBaActivity.class, AboutUserACtivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(center, rows[i]);
			// getNextStartedActivity consumes each started intent, so every click is checked on
			// its own and an earlier start cannot satisfy a later row.
			assertEquals(screens[i].getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		}

		// a friend registers with my invite code (a message to me) and asks to be my friend; back on the center
		String friend = register(field(me, "invite_code"));
		call("Profile/applyFriend", "session_id=" + field(friend, "session_id") + "&user_id=" + field(me, "user_id"));
		// Reads the activity's private mInstrumentation by reflection so that pause and resume can
		// be driven by hand; the resume is what makes the center reload the badge counts.
		Instrumentation instrumentation = ReflectionHelpers.getField(center, "mInstrumentation");
		instrumentation.callActivityOnPause(center);
		instrumentation.callActivityOnResume(center);
		waitFor(() -> count.getText().toString().equals("2"));
		waitFor(() -> center.findViewById(R.id.message_tips).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, count.getVisibility());

		click(center, R.id.yueyou_top_right_img);
		MainFragmentActivity main = next(center);
		// Going back to the main screen selects tab 0 and finishes the center rather than leaving
		// it on the stack.
		assertEquals(0, MainFragmentActivity.CurrentTab);
		assertTrue(center.isFinishing());
	}

	@Test
	public void earnCoinsShowsRewardsSignsInOnceADayAndOpensTheResume() throws Exception {
		MainFragmentActivity guest = open(MainFragmentActivity.class);
		click(guest, R.id.tab_rb_3);
		// no head image: the button keeps its own
		assertNotNull(((BitmapDrawable) ((ImageView) guest.findViewById(R.id.main_top4_right)).getDrawable()).getBitmap());
		// "+0" is the value shown before the reward values arrive, so waiting for it to change
		// means the fetch is done.
		waitFor(() -> !text(guest, R.id.tv_sign_score).equals("+0"));
		// substring(1) drops the leading sign and the text is parsed as a double, so "+5" and
		// "+5.0" both pass with a delta of 0.
		assertEquals(5, Double.parseDouble(text(guest, R.id.tv_sign_score).substring(1)), 0);
		assertEquals(20, Double.parseDouble(text(guest, R.id.tv_registerjia).substring(1)), 0);
		assertEquals(50, Double.parseDouble(text(guest, R.id.tjhy_jia).substring(1)), 0);
		assertEquals(30, Double.parseDouble(text(guest, R.id.xxws_jia).substring(1)), 0);
		click(guest, R.id.ll_sign);
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		String mobile = newUser();
		MainFragmentActivity main = coinsTab(mobile);
		waitFor(() -> text(main, R.id.yuebi_how_much).equals("20"));
		// A new user starts with 20 coins, and one sign-in adds 5, which gives the 25 that is
		// waited for below.
		assertEquals("签到成功", clickForToast(main, R.id.ll_sign));
		assertEquals(View.GONE, main.findViewById(R.id.tv_sign_score).getVisibility());
		waitFor(() -> text(main, R.id.yuebi_how_much).equals("25"));
		assertEquals("今天已经签到过了", clickForToast(main, R.id.ll_sign));
		// Reads the points from the server, not the screen, so the sign-in is shown to be saved
		// and not only displayed.
		String session = field(call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD), "session_id");
		assertEquals("25", field(call("Profile/refresh", "session_id=" + session), "points"));

		click(main, R.id.ll_xinxiwanshan);
		assertEquals(MyResumeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendFriendInvitesATypedOrAPickedNumber() throws Exception {
		String mobile = newUser();
		MainFragmentActivity main = coinsTab(mobile);
		click(main, R.id.ll_tuijiahaoyou);
		// number_input opens the typing dialog; pressing recommend with no number typed gives the
		// refusal toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.number_input).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_recommend).performClick();
		assertEquals("请输入好友手机号", toast());

		String typed = newMobile();
		click(main, R.id.ll_tuijiahaoyou);
		ShadowDialog.getLatestDialog().findViewById(R.id.number_input).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((TextView) input.findViewById(R.id.input_number)).setText(typed);
		assertTrue(clickForToast(input.findViewById(R.id.btn_recommend)).startsWith("推荐成功"));

		// Registers the Contacts provider under the contacts authority, so the app's resolver
		// queries after the pick are answered by it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contacts.number = newMobile();
		click(main, R.id.ll_tuijiahaoyou);
		ShadowDialog.getLatestDialog().findViewById(R.id.read_contact).performClick();
		// The pick is started for a result; the returned URI ends in contact 7, the only id the
		// provider knows.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// Idling the main looper lets the result handler query the provider and show the confirm
		// dialog before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.message_tips)).getText().toString().contains("老王"));
		assertEquals(Contacts.number, ((TextView) confirm.findViewById(R.id.number_read)).getText().toString());
		assertTrue(clickForToast(confirm.findViewById(R.id.number_read)).startsWith("推荐成功"));

		// both invited numbers register: each credits me INVITE_OTHER_DIRECT
		register(typed, "");
		register(Contacts.number, "");
		String session = field(call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD), "session_id");
		assertEquals("120", field(call("Profile/refresh", "session_id=" + session), "points"));
	}

	@Test
	public void giftsAreExchangedForSelfPickupOrByMailUntilThePointsRunOut() throws Exception {
		String mobile = newUser();
		String me = call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD);
		register(field(me, "invite_code"));
		register(field(me, "invite_code"));
		MainFragmentActivity main = coinsTab(mobile);
		// Switches spend, earn, then spend again, so the gift list is shown after a toggle back
		// and not only on the first open.
		click(main, R.id.btn_huayuebi);
		click(main, R.id.btn_zhuanyuebi);
		click(main, R.id.btn_huayuebi);
		ListView gifts = main.findViewById(R.id.huayuebiId);
		waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0);
		// The repeated tab switches can each start a load; the pause and idle let any later reply
		// be applied before the count of 5 is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, gifts.getAdapter().getCount());
		// getView binds the fifth gift outside of layout, so its button can be clicked even if the
		// row is not on screen.
		View row = gifts.getAdapter().getView(4, null, gifts);
		assertEquals("洗衣液礼盒", ((TextView) row.findViewById(R.id.tv_shangpin)).getText().toString());
		assertEquals("50", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
		row.findViewById(R.id.btn_touhuan).performClick();
		AddressActivity address = next(main);

		TextView pickup = address.findViewById(R.id.address_message);
		waitFor(() -> pickup.getText().toString().startsWith("广州市天河区体育西路103号"));
		// Self-pickup exchange: 20 + 2 invites × 50 = 120 points, so after this one 70 remain.
		assertEquals("兑换成功，快来取礼物吧", clickForToast(address, R.id.shenqing));

		click(address, R.id.img_youjiId);
		// The mail form checks its fields in a fixed order: district, detailed address, phone,
		// then name; each toast below names the first one still empty.
		assertEquals("请先填写省市区", clickForToast(address, R.id.btn_exchange_queren));
		click(address, R.id.rl_area_select);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.provinceLV) != null);
		Dialog regions = ShadowDialog.getLatestDialog();
		// Positions 1, 1 and 2 in the province, city and area lists pick the region asserted after
		// finishBtn.
		tap(regions.findViewById(R.id.provinceLV), 1);
		tap(regions.findViewById(R.id.cityLV), 1);
		tap(regions.findViewById(R.id.areaLV), 2);
		regions.findViewById(R.id.finishBtn).performClick();
		assertEquals("浙江省-宁波市-北仑区", text(address, R.id.tv_address_district));
		assertEquals("请填写详细地址", clickForToast(address, R.id.btn_exchange_queren));
		type(address, R.id.tv_primary_address, "中山西路8号");
		assertEquals("请收件人联系电话", clickForToast(address, R.id.btn_exchange_queren));
		type(address, R.id.tv_print_telephone1, "13912345678");
		assertEquals("请填写收件人姓名", clickForToast(address, R.id.btn_exchange_queren));
		type(address, R.id.tv_print_Name, "张三");
		// The postal code is never refused when empty, but it is set here so that it can be
		// checked in the saved order.
		type(address, R.id.et_postalCode, "315800");
		assertEquals("兑换成功，等礼物上门吧", clickForToast(address, R.id.btn_exchange_queren));
		// The mail exchange takes 70 down to 20, which is less than the 50 the gift costs, so a
		// second submit is refused.
		assertEquals("约币不足，无法兑换", clickForToast(address, R.id.btn_exchange_queren));

		String session = field(me, "session_id");
		assertEquals("20", field(call("Profile/refresh", "session_id=" + session), "points"));
		String orders = call("Order/findMyOrders", "session_id=" + session);
		// The ids 330000 and 330200 are the province and city picked in the dialog, stored with
		// the typed address.
		assertTrue(orders, orders.contains("\"province_id\":330000,\"city_id\":330200,\"address\":\"中山西路8号\""));
		assertTrue(orders, orders.contains("\"post_code\":\"315800\""));
	}

	@Test
	public void myCoinsPagesIncomeAndExpenseAndOpensEarning() throws Exception {
		MyYueBiActivity guest = open(MyYueBiActivity.class);
		click(guest, R.id.img_zhichuId);
		assertEquals("请先登录", toast());
		// a pull down ends without a session, and with an empty list
		PullToRefreshView spent = guest.findViewById(R.id.zhichu_main_pulltorefresh);
		// Without a session the pull ends at once, so the header is already back at scroll 0 with
		// no wait.
		pull(spent, guest.findViewById(R.id.zhichuId), false);
		assertEquals(0, spent.getScrollY());
		login(newUser(), PASSWORD);
		pull(spent, guest.findViewById(R.id.zhichuId), false);
		// With a session, the header retracts only after the empty reply, hence the wait.
		waitFor(() -> spent.getScrollY() == 0);

		// 20 + 30 × 50 − 11 × 50 = 970, the balance asserted below.
		String mobile = richUser(30, 11); // 31 income records
		My_Center_Activity center = login(mobile, PASSWORD);
		click(center, R.id.tv_my_yuebiId);
		MyYueBiActivity coins = next(center);
		assertEquals("970约币", text(coins, R.id.my_yuebi_how_much));
		ListView income = coins.findViewById(R.id.zhichu_listview);
		waitFor(() -> count(income) == 10);
		View row = income.getAdapter().getView(0, null, income);
		assertEquals("推荐好友注册奖励", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("+50", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
		// Income pages hold 10 records: each pull up at the bottom adds a page, so 31 records show
		// as 10, 20, 30, then 31.
		for (int rows : new int[] { 20, 30, 31 }) {
			pull(coins.findViewById(R.id.shouru_main_pulltorefresh), income, true);
			waitFor(() -> count(income) == rows);
		}
		// A fifth pull finds no more records and shows a toast instead of growing the list.
		pull(coins.findViewById(R.id.shouru_main_pulltorefresh), income, true);
		assertEquals("没有更多了", toast());

		click(coins, R.id.img_zhichuId);
		ListView expense = coins.findViewById(R.id.zhichuId);
		waitFor(() -> count(expense) == 10);
		row = expense.getAdapter().getView(0, null, expense);
		assertEquals("洗衣液礼盒", ((TextView) row.findViewById(R.id.tv_shangpin)).getText().toString());
		assertEquals("-50", ((TextView) row.findViewById(R.id.tv_how_money)).getText().toString());
		pull(coins.findViewById(R.id.zhichu_main_pulltorefresh), expense, true);
		// 11 orders: the first page shows 10 and one pull up adds the last one.
		waitFor(() -> count(expense) == 11);

		click(coins, R.id.tv_makemoneyId);
		MainFragmentActivity main = next(coins);
		assertEquals(YuebingFragment.class,
				main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
	}

	@Test
	public void exchangedGoodsListTheOrdersAndReloadOnPull() throws Exception {
		ExchangeShangActivity guest = open(ExchangeShangActivity.class);
		// With no session the screen starts login at once; settle then shows that no request was
		// sent, since no toast appears.
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		settle();
		assertEquals(0, ShadowToast.shownToastCount()); // no request without a session, so no refusal

		// 20 + 3 × 50 − 50 leaves 120 points, enough for the extra order made below through the
		// API.
		String mobile = richUser(3, 1);
		My_Center_Activity center = login(mobile, PASSWORD);
		click(center, R.id.duihuanshangpinId);
		ExchangeShangActivity goods = next(center);
		ListView list = goods.findViewById(R.id.lv_dui);
		waitFor(() -> count(list) == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("洗衣液礼盒", ((TextView) row.findViewById(R.id.tv_spName)).getText().toString());
		assertEquals("50", ((TextView) row.findViewById(R.id.tv_howmoney)).getText().toString());

		String session = field(call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD), "session_id");
		// product_id 1 is a different gift with empty address fields; after the reload it comes
		// first, so the list is newest first.
		call("Order/doExchange", "session_id=" + session + "&product_id=1&address=&province_id=");
		// A pull down at the top reloads from the first page, which is how the new order reaches
		// the list.
		pull(goods.findViewById(R.id.main_pulltorefresh1), list, false);
		waitFor(() -> count(list) == 2);
		row = list.getAdapter().getView(0, null, list);
		assertEquals("话费充值卡10元", ((TextView) row.findViewById(R.id.tv_spName)).getText().toString());
	}

	/** The contacts provider that answers the app's contact pick: contact 7, 老王, with one number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Set by the test before each pick, and read when the phone query comes in.
		 */
		static String number;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().startsWith("/contacts/7")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				c.addRow(new Object[] { 7, "老王", 1 });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && args != null && "7".equals(args[0])) {
				c.addRow(new Object[] { number });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets the provider be set up and registered.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Logs in through the screens, switches from the profile center to the main screen and opens tab 2. */
	static MainFragmentActivity coinsTab(String mobile) throws Exception {
		My_Center_Activity center = login(mobile, PASSWORD);
		click(center, R.id.yueyou_top_right_img);
		MainFragmentActivity main = next(center);
		click(main, R.id.tab_rb_3);
		// Waits for the reward values, so the tab has loaded before the caller clicks on it.
		waitFor(() -> !text(main, R.id.tv_sign_score).equals("+0"));
		return main;
	}

	/** A new user with the given number of invited friends (50 points each) and of 50-point orders. */
	static String richUser(int invited, int orders) throws Exception {
		String mobile = newUser();
		String me = call("Login/login", "login_name=" + mobile + "&password=" + PASSWORD);
		for (int i = 0; i < invited; i++) {
			register(field(me, "invite_code"));
		}
		for (int i = 0; i < orders; i++) {
			// Each order uses product 5, the 50-point gift, with empty address fields that the
			// server takes.
			call("Order/doExchange", "session_id=" + field(me, "session_id") + "&product_id=5&address=&province_id=");
		}
		return mobile;
	}

	static String register(String inviteCode) throws Exception {
		return register(newMobile(), inviteCode);
	}

	static String register(String mobile, String inviteCode) throws Exception {
		// Asks the server to send a code, reads it back with smsCode and registers with it; the
		// server's JSON reply is returned.
		call("Register/getRegisterCode/mobile/" + mobile + "/", null);
		return call("Register/register", "login_name=" + mobile + "&verify_token=" + smsCode(mobile, 1) + "&password="
				+ PASSWORD + "&invite_code=" + inviteCode);
	}

	static String field(String json, String name) {
		// Greedy (?s) matching keeps the last "name": in the text and captures up to a quote,
		// comma or brace, so for {"a":"x","b":5} and name b it returns "5"; if the name is absent
		// the regex fails and the whole JSON comes back unchanged.
		return json.replaceAll("(?s).*\"" + name + "\":\"?([^\",}]*)\"?[,}].*", "$1");
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int count(ListView list) {
		// −1 while no adapter is set, so a wait for 0 rows cannot pass before the list has loaded.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	static String clickForToast(Activity screen, int id) throws Exception {
		return clickForToast(screen.findViewById(id));
	}

	/** Taps the view and waits for the toast that follows. */
	static String clickForToast(View view) throws Exception {
		// The count is taken before the click, so a toast shown earlier cannot satisfy the wait.
		int shown = ShadowToast.shownToastCount();
		view.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return toast();
	}

	static void tap(ListView list, int position) {
		// Idling first lays the rows out; getChildAt(position) assumes the list is scrolled to the
		// top, and the position is passed as the id too.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Pulls the list down at its top, or up at its bottom, with the finger's moves. */
	static void pull(PullToRefreshView view, ListView list, boolean up) {
		// Scrolls to the last row for a pull up or the first for a pull down, so the view accepts
		// the drag at that edge.
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The finger starts at the view's centre and travels 300 px, up for loading more and down
		// for a reload; for a height of 800 a pull up moves from y 400 to 300, 200, 100.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = up ? -300 : 300;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 3; i++) {
			// Event times rise by 1 ms per step so that the gesture is read as one ordered drag.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 3, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 4, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
