package com.bridenia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件描述： 日期工具
 */
public class AbDateUtil {
	private static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
	private static final String dateFormatYMD = "yyyy-MM-dd";

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 "yyyy-MM-dd"，无法解析时返回 null
	 */
	public static String getDateString(String strDate) {
		Date date = getDateByFormat(strDate, dateFormatYMDHMS);
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(dateFormatYMD).format(date);
	}

	/**
	 * 按格式取当前日期
	 */
	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 按格式把字符串转为日期，无法解析时返回 null
	 */
	public static Date getDateByFormat(String strDate, String format) {
		try {
			return new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
