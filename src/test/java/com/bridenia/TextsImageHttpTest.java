package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.activity.AboutUserACtivity;
import com.bridenia.activity.LaiBaActivity;
import com.bridenia.activity.My_Center_Activity;
import com.bridenia.activity.RegisterActivity_one;
import com.bridenia.activity.ShowImgActivity;
import com.bridenia.activity.UserAgreementActivity;
import com.bridenia.app.AbConstant;
import com.bridenia.app.TestInterfaceData;
import com.bridenia.net.AbHttpUtil;
import com.bridenia.net.AbRequestParams;
import com.bridenia.net.AbStringHttpResponseListener;
import com.pelvoro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Contact us, play rules, the registration agreement, the big image, and the andbase HTTP wrapper. */
public class TextsImageHttpTest extends AppTest {

	@Test
	public void contactUsAndPlayRulesShowServerTextsAndContactRowsDial() throws Exception {
		My_Center_Activity center = login("13800000002", PASSWORD);
		click(center, R.id.tv_about_user);
		AboutUserACtivity contact = next(center);
		contact.findViewById(R.id.rl_call_phone).performClick(); // before the numbers came: no call, or a real one
		Intent early = shadowOf(contact).getNextStartedActivity();
		assertTrue(early == null || !early.getDataString().equals("tel:null"));
		TextView numbers = contact.findViewById(R.id.tell_number2);
		waitFor(() -> numbers.getText().length() > 0);
		assertTrue(visibleTexts(contact.getWindow().getDecorView()).containsAll(List.of("联系我们",
				"我们致力于为外出务工的朋友提供真实可靠的招聘信息和免费住宿帮助。使用中遇到任何问题，欢迎在工作日9:00-18:00来电咨询。",
				"13900000100", "020-12345678")));
		click(contact, R.id.rl_call_phone);
		assertDials(contact, "tel:13900000100");
		click(contact, R.id.rl_call_sitting);
		assertDials(contact, "tel:020-12345678");

		click(center, R.id.tv_playId);
		LaiBaActivity rules = next(center);
		TextView about = rules.findViewById(R.id.tv_play_detials);
		waitFor(() -> about.getText().length() > 0);
		assertTrue(about.getText().toString().startsWith("约工玩法：注册送约币"));
		assertTrue(visibleTexts(rules.getWindow().getDecorView()).contains("玩转来吧"));
	}

	static void assertDials(Activity screen, String number) {
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertTrue(Intent.ACTION_CALL.equals(dial.getAction()) || Intent.ACTION_DIAL.equals(dial.getAction()));
		assertEquals(number, dial.getDataString());
	}

	@Test
	public void registrationOpensAgreementText() throws Exception {
		RegisterActivity_one register = open(RegisterActivity_one.class);
		click(register, R.id.tv_user_agreement);
		UserAgreementActivity agreement = next(register);
		TextView text = agreement.findViewById(R.id.tv_agreement);
		waitFor(() -> text.getText().length() > 0);
		assertTrue(text.getText().toString().startsWith("用户注册协议\n1. 用户应使用本人手机号注册"));
		assertTrue(visibleTexts(agreement.getWindow().getDecorView()).contains("注册协议"));
	}

	@Test
	public void bigImageIsDownloadedAndProgressBarGoes() throws Exception {
		// an address the server has no picture for: nothing shown, still loading
		ShowImgActivity missing = open(ShowImgActivity.class,
				new Intent().putExtra("imageUrl", "http://api.app.example/uploads/house/none.png"));
		Thread.sleep(500);
		waitFor(() -> missing.findViewById(R.id.pb_load_local).getVisibility() == View.VISIBLE);
		assertEquals(null, ((ImageView) missing.findViewById(R.id.image)).getDrawable());

		ShowImgActivity show = open(ShowImgActivity.class,
				new Intent().putExtra("imageUrl", "http://api.app.example/uploads/house/top2.png"));
		ImageView image = show.findViewById(R.id.image);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		assertEquals(View.GONE, show.findViewById(R.id.pb_load_local).getVisibility());
	}

	@Test
	public void smsCodeRequestThroughAbHttpUtil() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		String mobile = newMobile();
		new TestInterfaceData(screen).getSMSCode(mobile);
		waitFor(() -> ShadowDialog.getLatestDialog() != null); // onStart
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(6, smsCode(mobile, 1).length());
		waitFor(() -> !progress.isShowing()); // onFinish
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("content:") && l.msg.contains("验证码已发送"))); // onSuccess
	}

	@Test
	public void abHttpUtilReportsFailuresAndStillFinishes() throws Exception {
		List<String> seen = record(AbConstant.SMS_CODE, "13800000001"); // a registered number: the server's refusal
		assertEquals("start", seen.get(0));
		assertTrue(seen.get(1), seen.get(1).startsWith("success 200 {\"status\":0"));
		assertEquals("finish", seen.get(2));
		seen = record("http://127.0.0.1:1/index.php?s=/Api/Register/getRegisterCode", newMobile()); // nobody answers
		assertEquals(List.of("start", "failure 600", "finish"), seen);
		seen = record("http://api.service.example/nothing", newMobile()); // the server has no such address
		assertEquals(List.of("start", "failure 404", "finish"), seen);
	}

	/** What a listener of one post of the mobile to the url sees, in order. */
	static List<String> record(String url, String mobile) throws Exception {
		List<String> seen = new ArrayList<String>();
		AbRequestParams params = new AbRequestParams();
		params.put("mobile", mobile);
		AbHttpUtil.getInstance(RuntimeEnvironment.getApplication()).post(url, params, new AbStringHttpResponseListener() {
			public void onStart() {
				seen.add("start");
			}

			public void onSuccess(int statusCode, String content) {
				seen.add("success " + statusCode + " " + content);
			}

			public void onFailure(int statusCode, String content, Throwable error) {
				seen.add("failure " + statusCode);
			}

			public void onFinish() {
				seen.add("finish");
			}
		});
		waitFor(() -> seen.contains("finish"));
		return seen;
	}
}
