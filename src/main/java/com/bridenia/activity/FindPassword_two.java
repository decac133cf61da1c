/*
 * Second step of password recovery: it reads the phone number and verification code passed by
 * FindPassword_one as login_name and verify_token and takes the new password twice. It then sends
 * the number, code and new password through HttpUtils.ResetPassWord and toasts success or the
 * server message.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.PrefrenceUtil;

public class FindPassword_two extends BaseActivity implements View.OnClickListener{
	private EditText et_new_psId;
	private EditText et_repetition_psId;
	private Button btn_confirm;
	/**
	 * Filled from the launching intent in initview and used only in the reset request.
	 */
	private String login_name;
	private String verify_token;
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.findpassword_two);			
		initview();
		PrefrenceUtil.init(FindPassword_two.this);
	}


	private void initview() {
		mTitle.getTitle().setText("注册");		
		et_new_psId = (EditText) findViewById(R.id.et_new_psId);
		et_repetition_psId = (EditText) findViewById(R.id.et_repetition_psId);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		// If the extras are absent, login_name and verify_token stay null and are passed on that
		// way.
		Intent intent = getIntent();
		if(intent!=null){
			login_name = intent.getStringExtra("login_name");
			verify_token = intent.getStringExtra("verify_token");
		}
		
	}	

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			Reset_PW();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run as: new password present, repeat present, both equal; only then is a request
	 * made, and only the first entry is sent, since the two match.
	 */
	private void Reset_PW() {
		if(TextUtils.isEmpty(et_new_psId.getText().toString())){
			Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(et_repetition_psId.getText().toString())){
			Toast.makeText(getApplicationContext(), "重置密码", Toast.LENGTH_SHORT).show();
		}else if(!et_new_psId.getText().toString().equals(et_repetition_psId.getText().toString())){
			Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		}else{
			HttpUtils.ResetPassWord(new HttpPostRequest.Callback() {
				
				@Override
				public void onSuccess(String res) {
					Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();
					
				}
				
				@Override
				public void onFailure(String res) {
					Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
				}
			}, login_name, verify_token, et_new_psId.getText().toString());
			
		}
	}
}
