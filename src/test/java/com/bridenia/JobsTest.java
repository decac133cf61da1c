/*
 * Drives the main screen's job tab under Robolectric against the live test server. Expected row
 * counts come from the server's own total_count for the same form, through count, so the checks
 * follow whatever jobs the server holds. The rows helper reads rows back through the list adapter.
 * The touch helpers pull, swipe and drag send synthetic MotionEvent sequences and then idle the
 * main looper, so posted UI work runs before a test waits or asserts. The current tab is static
 * state that outlives a test, so @Before resets it to 0.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridenia.activity.LoginActivity;
import com.bridenia.activity.MainFragmentActivity;
import com.bridenia.activity.MyResumeActivity;
import com.bridenia.activity.MyYueGongActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.activity.YueGongDetailsActivity;
import com.bridenia.bean.YueGongData1;
import com.bridenia.utils.PrefrenceUtil;
import com.bridenia.view.PullToRefreshView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvoro.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The job list of tab 0, its filters and search, job details, my applied and bookmarked jobs. */
public class JobsTest extends AppTest {

	/**
	 * Every test here opens the main screen on the job tab, whatever an earlier test left set.
	 */
	@Before
	public void tabZero() {
		MainFragmentActivity.setCurrentTab(0);
	}

	/**
	 * The first page holds ten rows. Each pull up appends a page until the adapter holds
	 * total_count rows. Another pull up then only toasts, and a pull down goes back to page 1.
	 */
	@Test
	public void jobListPagesUpToTotalCountAndReloads() throws Exception {
		MainFragmentActivity main = open(MainFragmentActivity.class);
		// no head image: the button keeps its own
		assertTrue(((BitmapDrawable) ((ImageView) main.findViewById(R.id.main_top_right)).getDrawable()).getBitmap() != null);
		ListView jobs = main.findViewById(R.id.lv_yuegong);
		// total is read by a direct request, independent of the screen, so the loop below stops
		// exactly when the app has fetched every listed job.
		int total = json(call("Recruitment/fetch", "page=1")).getAsJsonObject("message").get("total_count").getAsInt();
		waitFor(() -> rows(jobs).size() == 10);
		assertEquals("厂区保安", rows(jobs).get(0).title);
		// Each pass records the size and waits for it to grow, so one pass is one appended page.
		// For example, a total of 23 goes 10, 20, 23 in two passes.
		while (rows(jobs).size() < total) {
			int before = rows(jobs).size();
			pull(main, true);
			waitFor(() -> rows(jobs).size() > before);
		}
		// A set of wanted_id collapses duplicates: overlapping pages would make its size fall
		// below total even though the row count matched.
		HashSet<String> ids = new HashSet<String>();
		for (YueGongData1 row : rows(jobs)) {
			ids.add(row.wanted_id);
		}
		assertEquals(total, ids.size());
		// At the end a further pull up must leave the count unchanged and show the 没有更多了 toast.
		pull(main, true);
		assertEquals("没有更多了", toast());
		assertEquals(total, rows(jobs).size());
		// A pull down reloads from page 1, so the list shrinks back to ten rows.
		pull(main, false);
		waitFor(() -> rows(jobs).size() == 10);

		// after a page was appended, leaving tab 0 and coming back lists page 1 again
		pull(main, true);
		waitFor(() -> rows(jobs).size() == 20);
		click(main, R.id.fl_yueyou);
		click(main, R.id.tab_rb_1);
		// The list view is looked up again rather than reusing jobs, since after the tab switch it
		// need not be the same instance.
		ListView again = main.findViewById(R.id.lv_yuegong);
		waitFor(() -> rows(again).size() == 10);
		assertEquals("厂区保安", rows(again).get(0).title);

		// Clicking position 1 starts the details screen, and its wanted_id extra must equal the
		// second row's.
		again.performItemClick(again.getChildAt(1), 1, 1);
		assertEquals(rows(again).get(1).wanted_id, shadowOf(main).getNextStartedActivity().getStringExtra("wanted_id"));
	}

	/**
	 * Each expected count is total_count for the filter form the app should send, and the
	 * predicate spot-checks every row, so a wrong parameter shows as a wrong size or a failing
	 * row.
	 */
	@Test
	public void filtersAndSearchNarrowTheListAsTheServerSays() throws Exception {
		MainFragmentActivity main = open(MainFragmentActivity.class);
		ListView jobs = main.findViewById(R.id.lv_yuegong);
		waitFor(() -> rows(jobs).size() == 10);
		choose(main, R.id.gangwei_linear, R.id.gangwei_jigong_tv);
		// The gangwei_jigong_tv choice must yield exactly the rows of job_type=technician.
		waitForRows(jobs, count("job_type=technician"), r -> r.job_type.equals("technician"));
		// a salary choice drops the position, as the code says
		choose(main, R.id.xinzi_linear, R.id.money_3_tv);
		// money_3_tv pairs with salary=3, and every listed salary must exceed 5000.
		waitForRows(jobs, count("salary=3"), r -> Integer.parseInt(r.salary) > 5000);
		search(main, "厨师");
		// The search keeps the salary filter: the form combines salary=3 with the URL-encoded
		// keyword.
		waitForRows(jobs, count("salary=3&keyword=" + encode("厨师")), r -> r.title.contains("厨师"));
		// With no session, the zhaogong_linear tap starts LoginActivity instead of filtering.
		click(main, R.id.zhaogong_linear);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 全部 clears the filters; a search after paging starts at its own page 1 and pulls up to its total
		search(main, "");
		// An empty search drops only the keyword, so the list returns to the salary-filtered rows.
		waitForRows(jobs, count("salary=3"), r -> Integer.parseInt(r.salary) > 5000);
		choose(main, R.id.gangwei_linear, R.id.ganwei_all);
		// ganwei_all clears the salary filter too: the wait needs at least one row at 5000 or
		// below, which salary=3 would have excluded.
		waitFor(() -> rows(jobs).size() == 10 && rows(jobs).stream().anyMatch(r -> Integer.parseInt(r.salary) <= 5000));
		// Page 2 is loaded first so that the next search must be seen to restart at page 1.
		pull(main, true);
		waitFor(() -> rows(jobs).size() == 20);
		search(main, "公司");
		int total = count("keyword=" + encode("公司"));
		// Only ten matching rows appear after the search, and one more pull reaches total. So the
		// keyword must match between 11 and 20 jobs for this test to hold.
		waitForRows(jobs, 10, r -> r.company_name.contains("公司"));
		pull(main, true);
		waitForRows(jobs, total, r -> r.company_name.contains("公司"));
		pull(main, true);
		assertEquals("没有更多了", toast());
	}

	/**
	 * Once a resume with the technician and five_t choices is saved, 找工 stops starting any screen.
	 * It reloads the list with query_with_resume=1 under the session instead, and a later search
	 * adds the keyword to that match.
	 */
	@Test
	public void zhaogongMatchesTheSavedResumeAfterItIsSavedAndASearchNarrowsTheMatch() throws Exception {
		MainFragmentActivity main = open(MainFragmentActivity.class);
		ListView jobs = main.findViewById(R.id.lv_yuegong);
		waitFor(() -> rows(jobs).size() == 10);
		// without a session 找工 opens login; after it and the profile center, back on the same main screen
		click(main, R.id.zhaogong_linear);
		// A freshly registered user logs in on the LoginActivity that the tap started, and the
		// test then keeps using the same main instance.
		login((LoginActivity) next(main), newUser(), PASSWORD);
		click(main, R.id.zhaogong_linear);
		MyResumeActivity resume = next(main);
		settle(); // the saved resume is read first
		type(resume, R.id.shuxingming, "赵六");
		click(resume, R.id.btn_man);
		click(resume, R.id.radio_btn_tech);
		click(resume, R.id.radio_btn_five_t);
		click(resume, R.id.btn_save);
		waitFor(() -> "简历保存成功".equals(toast()));
		click(main, R.id.zhaogong_linear);
		// No activity is started: with a saved resume the tap filters the list in place.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		// The stored session goes into the count form so the server applies the same resume match
		// as the app.
		String session = "session_id=" + PrefrenceUtil.getSession();
		waitForRows(jobs, count(session + "&query_with_resume=1"),
				r -> r.job_type.equals("technician") && Integer.parseInt(r.salary) > 5000);
		search(main, "厨师");
		waitForRows(jobs, count(session + "&query_with_resume=1&keyword=" + encode("厨师")),
				r -> r.job_type.equals("technician") && Integer.parseInt(r.salary) > 5000 && r.title.contains("厨师"));
		// The combined resume and keyword match leaves exactly two jobs in the server's data.
		assertEquals(2, rows(jobs).size());

		// logged out from the profile center: the resume match is refused; a pull down still ends, a search says why
		click(main, R.id.main_top_right);
		My_Center_Activity center = next(main);
		click(center, R.id.exitId);
		// Confirming the exit dialog ends the session that the resume match needs.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		pull(main, false);
		View refresh = main.findViewById(R.id.main_pulltorefresh);
		// With no session the reload cannot succeed, but the pull-to-refresh header must still
		// scroll back to 0.
		waitFor(() -> refresh.getScrollY() == 0);
		// The toast count taken before the search keeps an older 请先登录 toast from satisfying the
		// wait.
		int shown = ShadowToast.shownToastCount();
		search(main, "厨师");
		waitFor(() -> ShadowToast.shownToastCount() > shown && "请先登录".equals(toast()));
	}

	/**
	 * Opens the first job, checks its fields and welfare grid, and dials its number. It then
	 * applies and toggles the bookmark, reading has_applied and has_bookmarked back from
	 * Recruitment/fetchOne.
	 */
	@Test
	public void jobDetailsApplyOnceBookmarkOnOffAndCall() throws Exception {
		MainFragmentActivity main = open(MainFragmentActivity.class);
		ListView jobs = main.findViewById(R.id.lv_yuegong);
		waitFor(() -> rows(jobs).size() == 10);
		jobs.performItemClick(jobs.getChildAt(0), 0, 0);
		YueGongDetailsActivity details = next(main);
		// The fields are read only once frame_layout has become visible.
		waitFor(() -> details.findViewById(R.id.frame_layout).getVisibility() == View.VISIBLE);
		assertEquals("厂区保安", text(details, R.id.tv_title_name));
		assertEquals("3000元/月", text(details, R.id.tv_how_money));
		assertEquals("成都天府汽车配件有限公司", text(details, R.id.tv_company_name));
		GridView welfare = details.findViewById(R.id.gridview);
		assertEquals(2, welfare.getAdapter().getCount());
		assertEquals("包吃", welfare.getAdapter().getItem(0));
		click(details, R.id.iv_tell);
		Intent dial = shadowOf(details).getNextStartedActivity();
		// The tap uses ACTION_CALL with a tel: URI, not ACTION_DIAL.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000107", dial.getDataString());
		// Applying without a session opens login first and applies nothing.
		click(details, R.id.btn_apply_job);
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		login(newUser(), PASSWORD);
		// Form for this user's view of job 24, the job opened above.
		String job = "session_id=" + PrefrenceUtil.getSession() + "&wanted_id=24";
		click(details, R.id.btn_apply_job);
		waitFor(() -> "申请成功".equals(toast()));
		// A successful apply changes the button text, and a second tap is refused with its own
		// toast.
		assertEquals("已经申请该职位", text(details, R.id.btn_apply_job));
		click(details, R.id.btn_apply_job);
		waitFor(() -> "您已经申请过该职位".equals(toast()));
		click(details, R.id.iv_star);
		waitFor(() -> "添加收藏成功".equals(toast()));
		// Each star tap flips the server's bookmark flag, while has_applied stays true throughout.
		assertEquals("true", recruitment(job).get("has_bookmarked").getAsString());
		click(details, R.id.iv_star);
		waitFor(() -> "取消收藏成功".equals(toast()));
		assertEquals("false", recruitment(job).get("has_bookmarked").getAsString());
		assertEquals("true", recruitment(job).get("has_applied").getAsString());
	}

	/**
	 * Two applications and three bookmarks are made through the API before the screen opens, so
	 * its lists must start at 2 and 3 rows.
	 */
	@Test
	public void myJobsListAppliedAndBookmarkedAndASwipeDeletesABookmark() throws Exception {
		My_Center_Activity center = login(newUser(), PASSWORD);
		String session = "session_id=" + PrefrenceUtil.getSession();
		for (int id : new int[] { 5, 9 }) {
			call("Recruitment/apply", session + "&wanted_id=" + id);
		}
		for (int id : new int[] { 3, 7, 11 }) {
			call("Recruitment/bookmark", session + "&wanted_id=" + id);
		}
		click(center, R.id.tv_my_yuegong);
		MyYueGongActivity mine = next(center);
		ListView applied = mine.findViewById(R.id.lv_shengqing);
		waitFor(() -> rows(applied).size() == 2);
		// Row 1 carries wanted_id 5, the first application, so the later one, 9, is listed first.
		assertEquals("木工师傅", rows(applied).get(0).title);
		applied.performItemClick(applied.getChildAt(1), 1, 1);
		assertEquals("5", shadowOf(mine).getNextStartedActivity().getStringExtra("wanted_id"));

		click(mine, R.id.btn_shoucan);
		ListView marked = mine.findViewById(R.id.lv_collect);
		waitFor(() -> rows(marked).size() == 3);
		// a page for each of the two tabs only
		ViewPager pager = mine.findViewById(R.id.vPager);
		// Asking for item 2 leaves the pager at 1, the last valid index.
		pager.setCurrentItem(2);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("质检员", rows(marked).get(1).title);
		// A 40-pixel swipe is too short to open the row, so its scrollX stays 0. A 250-pixel swipe
		// reveals the row's delete item, the first child of its second child.
		swipe(marked, 1, -40);
		assertEquals(0, marked.getChildAt(1).getScrollX());
		swipe(marked, 1, -250);
		((ViewGroup) ((ViewGroup) marked.getChildAt(1)).getChildAt(1)).getChildAt(0).performClick();
		waitFor(() -> "删除已收藏".equals(toast()));
		assertEquals(2, rows(marked).size());
		// The row that followed the removed one moves up, and the server's bookmark list no longer
		// contains the removed title.
		assertEquals("设备维修电工", rows(marked).get(1).title);
		assertTrue(!call("Recruitment/myBookmark", session).contains("质检员"));
		marked.performItemClick(marked.getChildAt(1), 1, 1);
		// The row now second is job 3, so the remaining rows keep their order.
		assertEquals("3", shadowOf(mine).getNextStartedActivity().getStringExtra("wanted_id"));

		// a pull down reloads the bookmarks
		call("Recruitment/bookmark", session + "&wanted_id=13");
		// Job 13 is bookmarked outside the screen. Only the pull down brings it in, and at the
		// top.
		PullToRefreshView refresh = mine.findViewById(R.id.main_pulltorefresh1);
		CenterAndCoinsTest.pull(refresh, marked, false);
		waitFor(() -> rows(marked).size() == 3 && refresh.getScrollY() == 0);
		assertEquals("13", rows(marked).get(0).wanted_id);
	}

	/**
	 * Reads the adapter's items, not the visible child views, so rows scrolled off screen count
	 * too. A list with no adapter yields an empty list.
	 */
	static List<YueGongData1> rows(ListView list) {
		List<YueGongData1> rows = new ArrayList<YueGongData1>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add((YueGongData1) list.getAdapter().getItem(i));
		}
		return rows;
	}

	/**
	 * The size and the rule are checked in one condition, so a list that briefly has the right
	 * size but stale rows does not end the wait.
	 */
	static void waitForRows(ListView list, int count, Predicate<YueGongData1> rule) throws InterruptedException {
		waitFor(() -> rows(list).size() == count && rows(list).stream().allMatch(rule));
	}

	/** The server's total_count of the job list for this form. */
	static int count(String form) throws Exception {
		// No page is sent; only total_count is used, which covers every page.
		return json(call("Recruitment/fetch", form)).getAsJsonObject("message").get("total_count").getAsInt();
	}

	/**
	 * The job object sits under the recruiment key inside message.
	 */
	static JsonObject recruitment(String form) throws Exception {
		return json(call("Recruitment/fetchOne", form)).getAsJsonObject("message").getAsJsonObject("recruiment");
	}

	/**
	 * getAsJsonObject throws if the reply is not a JSON object.
	 */
	static JsonObject json(String body) {
		return JsonParser.parseString(body).getAsJsonObject();
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens a filter pop-up and taps one of its choices. */
	static void choose(MainFragmentActivity main, int filter, int choice) {
		click(main, filter);
		// The pop-up is reached through the application shadow's latest PopupWindow, not through
		// the activity's views.
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(choice).performClick();
		// A choice must also dismiss the pop-up.
		assertTrue(!popup.isShowing());
	}

	/** Types into the search box and presses the keyboard's search key. */
	static void search(MainFragmentActivity main, String keyword) {
		EditText box = main.findViewById(R.id.main_top_title);
		box.requestFocus();
		// Focus is set on the shadow as well, so code asking the activity for its current focus
		// finds the box.
		shadowOf(main).setCurrentFocus(box);
		box.setText(keyword);
		// IME_ACTION_SEARCH runs the box's editor action as the keyboard's search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Drags the job list's pull-to-refresh view: up at the list's bottom, or down at its top. */
	static void pull(MainFragmentActivity main, boolean up) {
		ListView list = main.findViewById(R.id.lv_yuegong);
		// Selecting the last or first row scrolls the list to that edge, and idling lets it lay
		// out before the drag.
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The drag starts at the list's centre and moves 600 pixels: negative (up) to load more,
		// positive (down) to reload.
		drag(main.findViewById(R.id.main_pulltorefresh), list.getWidth() / 2f, list.getHeight() / 2f, 0, up ? -600 : 600);
	}

	/** Swipes a row of a list sideways, from its right end. */
	static void swipe(ListView list, int row, int dx) {
		View view = list.getChildAt(row);
		// The drag starts 20 pixels inside the right edge at the row's vertical middle; a negative
		// dx moves left.
		drag(list, list.getWidth() - 20, view.getTop() + view.getHeight() / 2f, dx, 0);
	}

	/**
	 * Sends DOWN, then ten evenly spaced MOVEs 10 ms apart, then UP at 120 ms, all with the same
	 * down time. For dy 600 each move steps 60 pixels. The looper is idled afterwards so that
	 * posted scrolls or loads have started before the caller waits.
	 */
	static void drag(View view, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
