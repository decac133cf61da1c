package com.bridenia.utils;

import java.util.regex.Pattern;

/**
 * 文件描述： 字符串工具
 */
public class AbStrUtil {
	/** 大陆手机号：1[3-9] 开头的 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为手机号码
	 */
	public static boolean isMobileNo(String str) {
		return MOBILE.matcher(str).matches();
	}

	/**
	 * 是否为空（null 或只有空白）
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
