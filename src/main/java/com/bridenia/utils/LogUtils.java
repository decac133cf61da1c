/*
 * Forwards info, debug, error and warning messages to Android's Log, but only while the static
 * enabled flag is true.
 */
package com.bridenia.utils;

import android.util.Log;

/**
 * 受开关控制的日志工具类
 */
public class LogUtils {
    /**
     * Starts as false and has no setter here, so every call is dropped.
     */
    private static boolean enabled = false;

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
}
