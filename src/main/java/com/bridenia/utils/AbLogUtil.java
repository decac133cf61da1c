package com.bridenia.utils;

import android.util.Log;

/**
 * 文件描述： 调试日志
 */
public class AbLogUtil {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
