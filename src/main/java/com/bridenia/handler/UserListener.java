/*
 * Callback pair UserInfo uses to report whether fetching and saving the latest user info worked.
 */
package com.bridenia.handler;

/**
 * 用户最新信息获取结果的回调
 */
public interface UserListener {
	public void OnUserInfoSuccess();

	public void OnUserInfoError();
}
