/*
 * Lets a signed-in user change the password: onCreate inflates the layout, binds the three entry
 * fields and the confirm button, and a click on that button runs changepassword. It checks the
 * entries locally in a fixed order and shows one toast for the first failure. Only when every
 * check passes does it send the old and new password with the stored session id through
 * HttpUtils.reqResetPassword, whose callback toasts success or the server message.
 */
package com.bridenia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.PrefrenceUtil;

/**
 * 类名：ChangePWctivity
 * 描述：修改密码
 */
public class ChangePWctivity extends BaseActivity implements
		View.OnClickListener {
	private Button button;
	private EditText et_oldpwd, et_newpwd, ed_wd;
	private TextView tv_phone_number, new_passwd, tv_mm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.change_password);
		initTitle();
		initfind();
		// Prepares PrefrenceUtil so that changepassword can read the session id; a click can only
		// arrive after onCreate returns, so this runs first.
		PrefrenceUtil.init(this);
	}

	private void initTitle() {
		mTitle.getTitle().setText("修改密码");
		initfind();
	}

	private void initfind() {
		et_oldpwd = (EditText) this.findViewById(R.id.et_number2);
		et_newpwd = (EditText) this.findViewById(R.id.et_newpwd);
		ed_wd = (EditText) this.findViewById(R.id.ed_wd);
		button = (Button) this.findViewById(R.id.btn_quediId);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_quediId:
			changepassword();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run as: old password present, new password present, new equals confirmation, old
	 * differs from confirmation; e.g. old "a1", new "b2", confirmation "b3" stops at the third
	 * check with "两次密码不一致".
	 */
	private void changepassword() {
		if (TextUtils.isEmpty(et_oldpwd.getText().toString())) {
			Toast.makeText(getApplicationContext(), "当前密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(et_newpwd.getText().toString())) {
			Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (!et_newpwd.getText().toString()
				.equals(ed_wd.getText().toString())) {
			Toast.makeText(getApplicationContext(), "两次密码不一致",
					Toast.LENGTH_SHORT).show();
		} else if (et_oldpwd.getText().toString()
				.equals(ed_wd.getText().toString())) {
			Toast.makeText(getApplicationContext(), "新旧密码不能相同,请输入新密码",
					Toast.LENGTH_SHORT).show();
		} else {
			// Here the new entry and its confirmation are equal, so sending ed_wd sends the new
			// password.
			HttpUtils.reqResetPassword(new HttpPostRequest.Callback() {
				
				@Override
				public void onSuccess(String res) {
					Toast.makeText(getApplicationContext(), "密码修改成功",
							Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(String res) {
					Toast.makeText(getApplicationContext(), res,
							Toast.LENGTH_SHORT).show();
				}
			}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""),
					et_oldpwd.getText().toString(), ed_wd.getText().toString());
		}
	}
}
