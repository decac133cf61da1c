/*
 * Checks the free-lodging tab of the main screen. With an area code saved first, it expects the
 * server's setting text, its top picture and that area's houses, then drives the pull-up end and
 * the apply button before and after login. @After puts the statically remembered tab back to 0,
 * because this test leaves it on the lodging tab. pull here is its own four-step drag on whatever
 * view it is given.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.activity.LoginActivity;
import com.bridenia.activity.MainFragmentActivity;
import com.bridenia.utils.PrefrenceUtil;
import com.pelvoro.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tab 3, free lodging: the setting's top image and text, the saved area's houses, applying for one. */
public class LodgingTest extends AppTest {

	@After
	public void backToFirstTab() {
		MainFragmentActivity.setCurrentTab(0);
	}

	@Test
	public void lodgingTabShowsSettingAndAreaHousesAndAppliesAfterLogin() throws Exception {
		// PrefrenceUtil is initialised before setArea so the area is stored before the main screen
		// opens.
		PrefrenceUtil.init(RuntimeEnvironment.getApplication());
		PrefrenceUtil.setArea("440100"); // Guangzhou: two of the seed's houses
		MainFragmentActivity main = open(MainFragmentActivity.class);
		click(main, R.id.tab_rb_4);
		TextView environment = main.findViewById(R.id.zhusu_environment);
		ImageView top = main.findViewById(R.id.iv_img1);
		ListView houses = main.findViewById(R.id.listview);
		// The text, the houses and the picture arrive separately, so one wait covers a non-empty
		// text, a non-empty adapter and a bitmap drawable.
		waitFor(() -> environment.getText().length() > 0 && houses.getAdapter().getCount() > 0
				&& top.getDrawable() instanceof BitmapDrawable);
		assertEquals("免费住宿为刚到城市找工作的朋友提供最长7天的过渡住处。房间配有床铺、空调、热水和公共厨房，拎包入住；请爱护公共设施，保持安静整洁。",
				environment.getText().toString());
		assertEquals(96, ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth()); // the server's picture
		assertEquals(2, houses.getAdapter().getCount());
		View row = houses.getChildAt(0);
		assertEquals(Arrays.asList("天河员工公寓 四人间", "广州市天河区棠下村二街12号", "乘B25路到棠下站下车步行300米"),
				Arrays.asList(text(row, R.id.tv_title), text(row, R.id.tv_address), text(row, R.id.tv_line)));

		// pulled up at the end of the list (the first drag scrolls the list down to its end): nothing more
		pull(main.findViewById(R.id.main_pulltorefresh1), -400);
		pull(main.findViewById(R.id.main_pulltorefresh1), -400);
		// The second pull only toasts, and the house count stays at two.
		assertEquals("没有更多了", toast());
		assertEquals(2, houses.getAdapter().getCount());

		// no session: applying opens the login screen
		row.findViewById(R.id.btn_apply).performClick();
		login((LoginActivity) next(main), newUser(), PASSWORD);

		// Logged in now, the same row's button applies; a second tap is refused.
		row.findViewById(R.id.btn_apply).performClick();
		waitFor(() -> "申请成功，请等待工作人员联系".equals(toast()));
		row.findViewById(R.id.btn_apply).performClick();
		waitFor(() -> "您已经申请过该房源".equals(toast()));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger drag over the view, dy pixels down (negative: up). */
	static void pull(View view, int dy) {
		// Four MOVE steps of dy/4, 10 ms apart, from the view's centre, with UP at 50 ms. For dy
		// -400 the finger rises 100 pixels a step.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
