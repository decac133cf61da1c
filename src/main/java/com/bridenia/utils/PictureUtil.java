package com.bridenia.utils;

import android.os.Handler;

/**
 * 保存等待头像加载结束的 Handler（ImageLoad 结束时发送 what 1）
 */
public class PictureUtil {
	private static Handler mHandler;

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	public static Handler getHandler() {
		return mHandler;
	}
}
