/*
 * First step of password recovery: the user enters a phone number, requests a reset code with
 * HttpUtils.getPSResetCode and types the code in. A successful request starts a 60-second
 * countdown in handler that keeps the code button disabled through canClick. The confirm button
 * forwards the number and code to FindPassword_two as the login_name and verify_token extras.
 */
package com.bridenia.activity;

import android.content.Intent;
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
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.AbStrUtil;

public class FindPassword_one extends BaseActivity implements View.OnClickListener {

	private Button btn_find_password1Id;
	private EditText ed_find_num, et_verify_code;
	private TextView getcodeId;
	private boolean canClick = true;
	private int time = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.findpassword_one);
		initfind();
		initview();
	}

	private void initfind() {
		mTitle.getTitle().setText("找回密码");
		btn_find_password1Id = (Button) findViewById(R.id.btn_find_password1Id);
		ed_find_num = (EditText) findViewById(R.id.ed_find_num);
		getcodeId = (TextView) findViewById(R.id.tv_getcodeId);
		// The code field is bound to the view id et_newpwd.
		et_verify_code = (EditText) findViewById(R.id.et_newpwd);
	}

	private void initview() {
		btn_find_password1Id.setOnClickListener(this);
		getcodeId.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcodeId:
			if (canClick) {
                String num = ed_find_num.getText().toString();
                if (num == null || num.equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // A number that AbStrUtil.isMobileNo rejects sends no request and shows no
                    // message.
                    if (AbStrUtil.isMobileNo(ed_find_num.getText().toString())) {
                        HttpUtils.getPSResetCode(new HttpGetRequest.Callback() {
                            @Override
                            public void onSuccess(String res) {
                                // Counting starts one second after the server accepts the request.
                                canClick = false;
                                handler.sendEmptyMessageDelayed(0, 1000);
                            }

                            @Override
                            public void onFailure(String errorInfo) {
                                Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
                            }
                        }, num);

                    }
                }
			}
			break;
		case R.id.btn_find_password1Id:
			// An empty number or an empty code shows the same prompt to fill in the code.
			if(TextUtils.isEmpty(ed_find_num.getText().toString()) || TextUtils.isEmpty(et_verify_code.getText().toString())){
				Toast.makeText(getApplicationContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
			}else{
				// The code is sent onward without any local check of its value.
				Intent intent = new Intent(FindPassword_one.this,
						FindPassword_two.class);
				intent.putExtra("login_name", ed_find_num.getText().toString());
				intent.putExtra("verify_token", et_verify_code.getText().toString());
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each message 0 lowers time and writes the label before the check; e.g. on the tick where
	 * time reaches 0, the label is set to the countdown text and at once replaced by "获取验证码", with
	 * time reset to 60.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				time--;
				getcodeId.setText(time + "s后可重新获取验证码");
				if (time > 0) {
					canClick = false;
					handler.sendEmptyMessageDelayed(0, 1000);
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
}
