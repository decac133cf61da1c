/*
 * Changes the login phone number in two steps: getVerifyCode checks the new number and asks the
 * server for a code, and changeName sends the new number, password, code and stored session id. A
 * successful code request starts a 60-second countdown driven by handler messages, during which
 * the code button ignores taps through canClick. Both requests show server errors as toasts, and
 * onDestroy drops pending countdown messages so ticks stop after the screen closes.
 */
package com.bridenia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.http.HttpGetRequest;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.AbStrUtil;
import com.bridenia.utils.PrefrenceUtil;

/**
 * 类名：ChangeUserNameActivity
 * 描述：修改用户名（登录手机号）
 */
public class ChangeUserNameActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_number;
	private EditText ed_num;

	private TextView getcodeId;
	private EditText ed_wd;
	private Button btn_quediId;
	private EditText et_verify_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.change_user_name);
		initTitle();
		PrefrenceUtil.init(this);
	}

	private void initTitle() {
		mTitle.getTitle().setText("修改用户");
		tv_number = (TextView) findViewById(R.id.tv_number);
		ed_num = (EditText) findViewById(R.id.ed_num);
		getcodeId = (TextView) findViewById(R.id.getcodeId);
		ed_wd = (EditText) findViewById(R.id.ed_wd);
		btn_quediId = (Button) findViewById(R.id.btn_quediId);
		btn_quediId.setOnClickListener(this);
		getcodeId.setOnClickListener(this);
		// The verification code field is bound to the view id et_newpwd, and changeName reads the
		// code from it.
		et_verify_code = (EditText) findViewById(R.id.et_newpwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcodeId:
			// While a countdown runs, taps on the code button do nothing.
			if (canClick) {
				getVerifyCode();
			}
			break;

		case R.id.btn_quediId:
			changeName();
			break;
		}

	}

	/**
	 * Countdown state for the code button: time runs from 60 down to 0, and canClick stays false
	 * from the accepted request until it ends.
	 */
	private int time = 60;
	private boolean canClick = true;
	/**
	 * Each message 0 takes one second off time and schedules the next tick; e.g. the first tick
	 * after the request shows "59s后可重新获取", and the tick that brings time to 0 restores 60,
	 * re-enables the button and resets its label.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				time--;
				if (time > 0) {
					handler.sendEmptyMessageDelayed(0, 1000);
					canClick = false;
					getcodeId.setText(time + "s后可重新获取");
				} else {
					canClick = true;
					time = 60;
					getcodeId.setText("获取验证码");
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开界面时停止倒计时
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 
	 * 方法名：getVerifyCode 功能描述：获取验证码 参数列表：发送验证码的手机号
	 * 
	 * 返回值：void
	 */
	private void getVerifyCode() {
		// A request is sent only for a non-empty number that AbStrUtil.isMobileNo accepts; any
		// other input gets a toast and no request.
		if (TextUtils.isEmpty(ed_num.getText().toString())) {
			Toast.makeText(this, "请输入新手机号", Toast.LENGTH_SHORT).show();
		} else if (AbStrUtil.isMobileNo(ed_num.getText().toString())) {
			HttpUtils.reqModifyLoginNum(new HttpGetRequest.Callback() {
				@Override
				public void onSuccess(String res) {
					// The countdown starts only after the server accepts the request, so a failed
					// request leaves the button usable.
					canClick = false;
					// 向hander发送验证码重新获取的时间
					handler.sendEmptyMessageDelayed(0, 1000);
				}

				@Override
				public void onFailure(String errorInfo) {
					Toast.makeText(getApplicationContext(), errorInfo,
							Toast.LENGTH_SHORT).show();
				}
			}, ed_num.getText().toString());

		} else {
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 方法名：changeName 功能描述：修改用户名 参数列表： 返回值：void
	 */
	private void changeName() {
		// Fields are checked in the order number, code, password, then session; the session is
		// read first so that an empty one can stop the request with a login prompt.
		String session_id = PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID,
				"");
		if (TextUtils.isEmpty(ed_num.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入新手机号",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_verify_code.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入验证码",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(ed_wd.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入密码",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(session_id)) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Arguments go as session, new number, password, code.
			HttpUtils.reqResetLoginName(new HttpPostRequest.Callback() {
				
				@Override
				public void onSuccess(String res) {
					Toast.makeText(getApplicationContext(), "修改成功",
							Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(String res) {
					Toast.makeText(getApplicationContext(), res,
							Toast.LENGTH_SHORT).show();
				}
			}, session_id, ed_num.getText().toString(), ed_wd.getText()
					.toString(), et_verify_code.getText().toString());

		}
	}
}
