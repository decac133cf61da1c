/*
 * Application object that registers itself as a static singleton on start and holds process-wide
 * state: location fields filled by other screens, the chat account and the contact map. logout
 * clears the account and contacts, then asks the chat SDK to sign out.
 */
package com.bridenia.application;

import java.util.Map;

import android.app.Application;

import com.bridenia.easemob.User;
import com.bridenia.utils.PrefrenceUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 应用入口：保存定位结果、环信账号和联系人
 */
public class UApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null only before the application object is created.
	 */
	private static UApplication instance;

	/** 当前用户的昵称（环信） */
	public static String currentUserNick = "";

	/** 定位结果（MainFragmentActivity 的定位回调填入） */
	public static double latitude;
	public static double longitude;
	public static String city;
	public static String county;
	public static String location_county;
	public static String cityCode;

	/** 环信账号 */
	private String userName;
	private String password;

	/** 联系人 */
	private Map<String, User> contactList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 界面在 onCreate 里就读写偏好设置，先初始化
		PrefrenceUtil.init(this);
	}

	public static UApplication getInstance() {
		return instance;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	/**
	 * 退出登录：登出环信，清空账号和联系人
	 */
	public void logout(EMCallBack callback) {
		// Local state is cleared before the SDK call, so it is already gone when the callback
		// fires, whether the logout succeeds or fails.
		userName = null;
		password = null;
		setContactList(null);
		EMChatManager.getInstance().logout(callback);
	}
}
