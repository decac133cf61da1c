/*
 * Shows one message in full from the message_id extra. With a stored session it calls
 * HttpUtils.getMessageDetails, then puts the title, the formatted create time and the content into
 * three TextViews. Any field that comes back empty leaves that view's layout text. A failure shows
 * the server's text as a toast. A missing session shows a login prompt.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvoro.R;
import com.bridenia.bean.MessageDetail;
import com.bridenia.bean.MessageDetailMessage;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.AbDateUtil;
import com.bridenia.utils.LogUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;

public class MyMessageDetialActivity extends BaseActivity {

	private TextView title_name;
	private TextView title_time;
	private TextView messageContent;

	private TextView address;
	private TextView nubmer;
	
	/**
	 * Stays empty when the intent has no extras, and then no request is made.
	 */
	private String message_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitle(R.layout.layout_message);
		title_name = (TextView) findViewById(R.id.title_name);
		title_time = (TextView) findViewById(R.id.title_time);
		messageContent = (TextView) findViewById(R.id.messageId);
		// Called after the views are found, because the success callback writes to them.
		initData();
	}

	private void initData() {
		// Must come before getSession so the stored session can be read.
		PrefrenceUtil.init(this);
		final String session_id = PrefrenceUtil.getSession();
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			// With no extras nothing is shown and no toast appears; an empty id is skipped in the
			// same quiet way.
			if(bundle != null){
				message_id = intent.getStringExtra("message_id");
				if(!TextUtils.isEmpty(message_id)){
					if(!TextUtils.isEmpty(session_id)){
						HttpUtils.getMessageDetails(new HttpPostRequest.Callback() {
				
							@Override
							public void onSuccess(String res) {
								LogUtils.d("tag", "消息详情:"+res);
								if(!TextUtils.isEmpty(res)){
									MessageDetail info = ParseUtils.parseMyMessageDetail(res);
									if(info != null){
										MessageDetailMessage message = info.message;
										if(message != null){
											String title = message.title;
											String time = AbDateUtil.getDateString(message.create_time);
											String content = message.content;
											// Each field is set on its own, so a reply with only a
											// title still fills the title view.
											if(!TextUtils.isEmpty(title)){
												title_name.setText(title);
											}
											if(!TextUtils.isEmpty(time)){
												title_time.setText(time);
											}
											if(!TextUtils.isEmpty(content)){
												messageContent.setText(content);
											}
										}
									}
								}
								
							}
							
							@Override
							public void onFailure(String res) {
								// The failure text from the request is shown to the user as-is.
								Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
								
							}
						}, session_id, message_id);
					}else{
						Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		
	}
}
