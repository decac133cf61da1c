package com.bridenia.utils;

import android.util.Log;

/**
 * 受开关控制的日志工具类
 */
public class LogUtils {
    /**
     * Nothing here sets this to true, so every method below drops its message instead of passing
     * it to android.util.Log.
     */
    private static boolean value = false;

    public static void i(String tag, String msg) {
        if (value) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (value) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (value) {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (value) {
            Log.w(tag, msg);
        }
    }
}
