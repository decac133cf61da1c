/*
 * Sends requests to the server through the shared AbHttpUtil instance taken in the constructor.
 * getSMSCode posts a phone number to the SMS code endpoint. Its listener callbacks show a progress
 * dialog when the request starts and remove it when the request finishes.
 */
package com.bridenia.app;

import android.content.Context;
import android.widget.Toast;

import com.bridenia.net.AbHttpUtil;
import com.bridenia.net.AbRequestParams;
import com.bridenia.net.AbStringHttpResponseListener;
import com.bridenia.utils.AbDialogUtil;
import com.bridenia.utils.AbLogUtil;

/**
 * 与服务器数据交互二次封装
 *
 */
public class TestInterfaceData {
	Context context;
	AbHttpUtil abHttpUtil;
	
	public TestInterfaceData(Context context) {
		this.context  = context;
		// Every request in this class goes through this one object, obtained with the
		// constructor's context.
		abHttpUtil = AbHttpUtil.getInstance(context);
	}
	
public void getLogin(String phone,final  String pw){
	
	
	
}
	
	
	/**
	 * Posts the phone as "mobile". onSuccess only logs the reply; a failed request is shown as a
	 * toast.
	 */
	public void getSMSCode(String phone){
		AbRequestParams abRequestParams = new AbRequestParams();
		abRequestParams.put("mobile", phone);
		abHttpUtil.post(AbConstant.SMS_CODE, abRequestParams, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// The reply text is passed as the first argument, so it also serves as the log
				// tag.
				AbLogUtil.d(content, "content:"+content);
			}
			
			@Override
			public void onStart() {
				// Paired with removeDialog in onFinish, which takes the dialog down again.
				AbDialogUtil.showProgressDialog(context, 0, "正在查询...");
			}
			
			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(context);
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// The toast shows the response content, not the Throwable's message.
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
}
