package com.bridenia.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bridenia.bean.HomeFriendsData;
import com.bridenia.bean.HomeFriendsInfo;
import com.bridenia.bean.MyMessageData;
import com.bridenia.bean.MyMessageInfo;
import com.bridenia.handler.UHandler;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;

/**
 * 提醒服务：统计未读消息数和等待我确认的好友申请数，交给 UHandler 后停止
 */
public class ReminService extends Service {
	/** 还未返回的请求数 */
	private int pending = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		PrefrenceUtil.init(getApplicationContext());
		String session = PrefrenceUtil.getSession();
		if (TextUtils.isEmpty(session)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		pending = 2;
		// 未读消息
		HttpUtils.getMessageList(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				int count = 0;
				MyMessageInfo info = ParseUtils.parseMyMessageInfo(res);
				if (info != null && info.message != null && info.message.data != null) {
					for (MyMessageData msg : info.message.data) {
						if (!"Y".equals(msg.have_readed)) {
							count++;
						}
					}
				}
				UHandler.sendMessageCount(count);
				finish(startId);
			}

			@Override
			public void onFailure(String error) {
				LogUtils.d("ReminService", "getMessageList: " + error);
				finish(startId);
			}
		}, session, "", "");
		// 等待我确认的好友申请
		HttpUtils.listFriendsWaitingMeConfirm(new HttpPostRequest.Callback() {
			@Override
			public void onSuccess(String res) {
				int count = 0;
				HomeFriendsInfo info = ParseUtils.parseHomeFriends(res);
				if (info != null && info.message != null && info.message.data != null) {
					for (HomeFriendsData data : info.message.data) {
						if ("waiting_confirm".equals(data.friend_status)) {
							count++;
						}
					}
				}
				UHandler.sendApplyCount(count);
				finish(startId);
			}

			@Override
			public void onFailure(String error) {
				LogUtils.d("ReminService", "listFriendsWaitingMeConfirm: " + error);
				finish(startId);
			}
		}, session, "", "");
		return START_NOT_STICKY;
	}

	/** 两个请求都返回后停止服务 */
	private void finish(int startId) {
		pending--;
		if (pending == 0) {
			stopSelf(startId);
		}
	}
}
