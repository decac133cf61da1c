/*
 * Fetches the user's latest profile, saves its points value in preferences and reports the result
 * to the given listener; nothing is requested without a session id.
 */
package com.bridenia.handler;

import android.text.TextUtils;

import com.bridenia.bean.NewInfo;
import com.bridenia.http.HttpPostRequest;
import com.bridenia.http.HttpUtils;
import com.bridenia.utils.ParseUtils;
import com.bridenia.utils.PrefrenceUtil;

/**
 * 获取用户最新信息（积分），结果回调给 UserListener
 */
public class UserInfo {

	public static void setUserListener(final UserListener listener) {
		String session_id = PrefrenceUtil.getSession();
		// 未登录时不请求
		if (TextUtils.isEmpty(session_id)) {
			// Here the error callback runs synchronously, before the method returns.
			listener.OnUserInfoError();
			return;
		}
		HttpUtils.getMyNewCenter(new HttpPostRequest.Callback() {

			@Override
			public void onSuccess(String res) {
				NewInfo info = ParseUtils.parseNewInfo(res);
				// A response that parses but has no message counts as an error, and the saved
				// points stay unchanged.
				if (info != null && info.message != null) {
					PrefrenceUtil.setString(PrefrenceUtil.POINTS, info.message.points);
					listener.OnUserInfoSuccess();
				} else {
					listener.OnUserInfoError();
				}
			}

			@Override
			public void onFailure(String error) {
				listener.OnUserInfoError();
			}
		}, session_id);
	}
}
