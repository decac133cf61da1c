/*
 * Two static Handler slots shared across the whole process; both are null until something assigns
 * them.
 */
package com.bridenia.bean;

import android.os.Handler;

public class YHandler {
	public static Handler handler;
	public static Handler registerHandler;
}
