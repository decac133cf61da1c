/*
 * Lets the user change the display name. The field is prefilled from the cached DISPLAY_NAME.
 * modifyName rejects empty text and, with no session, sends the user to LoginActivity. Otherwise
 * it calls reqResetName; on success it stores the new name locally and closes, so
 * My_Center_Activity shows it at its next onResume.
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

public class NameActivity  extends BaseActivity implements
		View.OnClickListener {
	private Button btn_confirm;
	private EditText et_NameId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.name_layout);
		initTitle();
		PrefrenceUtil.init(this);
	}

	private void initTitle() {
		String name = PrefrenceUtil.getString(PrefrenceUtil.DISPLAY_NAME, "");
		mTitle.getTitle().setText("姓名");
		et_NameId = (EditText) findViewById(R.id.et_NameId);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		et_NameId.setText(name);
		// Puts the cursor after the prefilled name.
		et_NameId.setSelection(name.length());
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			modifyName();
			break;
		}
	}

	private void modifyName() {
		// Only empty text is rejected; a name made of spaces passes.
		if(TextUtils.isEmpty(et_NameId.getText().toString())){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(PrefrenceUtil.getString(
				PrefrenceUtil.SESSION_ID, ""))) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		HttpUtils.reqResetName(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
					Toast.makeText(NameActivity.this, "姓名修改成功",
							Toast.LENGTH_SHORT).show();
					PrefrenceUtil.setString(PrefrenceUtil.DISPLAY_NAME,
							et_NameId.getText().toString());
					finish();
			}
			@Override
			public void onFailure(String res) {
				Toast.makeText(NameActivity.this, res,
						Toast.LENGTH_SHORT).show();
			}
		}, PrefrenceUtil.getString(PrefrenceUtil.SESSION_ID, ""),
				et_NameId.getText().toString());

	}
}
