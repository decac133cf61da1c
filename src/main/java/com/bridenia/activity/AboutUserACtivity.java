/*
 * Shows the contact page: a description and two phone numbers fetched from the server, with two
 * rows that place a call to one of them. onCreate binds the views. onResume then calls initData
 * every time the activity comes back to the front, and initData fills the labels and stores the
 * numbers in mobile and phone. onClick reads those fields, so a tap does nothing until a reply
 * with a non-empty number has arrived.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.bean.AboutInfo;
import com.bridenia.bean.AboutMessage;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;

/**
 * 联系我们
 */
public class AboutUserACtivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl_call_phone;
	private RelativeLayout rl_call_sitting;
	private TextView tell_number1;
	private TextView tell_number2;
	private TextView tv_detials;
	private String mobile;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.contact_we);
		initTitle();
	}

	/**
	 * Binds the views that the initData callback writes into; onCreate always runs before
	 * onResume, so they exist by the time any reply arrives.
	 */
	private void initTitle() {
		mTitle.getTitle().setText("联系我们");
		rl_call_phone= (RelativeLayout) findViewById(R.id.rl_call_phone);
		rl_call_sitting= (RelativeLayout) findViewById(R.id.rl_call_sitting);
		tell_number1=(TextView) findViewById(R.id.tell_number1);
		tell_number2=(TextView) findViewById(R.id.tell_number2);
		tv_detials=(TextView) findViewById(R.id.tv_detials);
		rl_call_phone.setOnClickListener(this);
		rl_call_sitting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_call_phone:
			// ACTION_CALL dials directly instead of opening the dialer, which needs the CALL_PHONE
			// permission.
			// mobile and phone stay null until getWeContact succeeds, and may come empty; only a
			// number is dialled.
			if (!TextUtils.isEmpty(mobile)) {
			Intent intent2 = new Intent();
	         intent2.setAction(Intent.ACTION_CALL);
	         intent2.setData(Uri.parse("tel:"+mobile));
	         startActivity(intent2);
			}
			
			break;
		case R.id.rl_call_sitting:
			if (!TextUtils.isEmpty(phone)) {
			 Intent intent3 = new Intent();
	         intent3.setAction(Intent.ACTION_CALL);
	         intent3.setData(Uri.parse("tel:"+phone));
	         startActivity(intent3); 
			}
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
	
		super.onResume();
		// Refetching on every resume means returning from a call reloads the contact data.
		initData();
	}
	private void initData() {
		HttpUtils.getWeContact(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				LogUtils.d("tag", "about us==>"+res);
				AboutInfo info=ParseUtils.parseAbout(res);
				if(info!=null){
					AboutMessage message= info.message;
					if(message!=null){
						String about=message.description;
						// Both fields are overwritten even with an empty value, so an empty reply
						// turns the tap handlers off while the labels keep their earlier text.
						mobile=message.mobile;
						phone=message.phone;
						if(!TextUtils.isEmpty(about)){
							tv_detials.setText(about);
						}
						if(!TextUtils.isEmpty(mobile)){
							tell_number1.setText(mobile);
						}
						if(!TextUtils.isEmpty(phone)){
							tell_number2.setText(phone);
						}
					}
				}
			}
			@Override
			public void onFailure(String res) {
				// The failure text from the request layer is shown to the user unchanged.
				Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
