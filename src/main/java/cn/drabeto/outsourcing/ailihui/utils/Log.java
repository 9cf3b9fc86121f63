/*
 * Sends info, debug and error messages to android.util.Log under one fixed tag, and only when
 * BuildConfig.DEBUG is true, so release builds print nothing.
 */
package cn.drabeto.outsourcing.ailihui.utils;

import cn.drabeto.outsourcing.ailihui.BuildConfig;

/**
 * 描述:日志，只在调试版输出
 */
public class Log {
    private static final String TAG = "ailihui";

    public static void i(String msg) {
        if (BuildConfig.DEBUG)
            android.util.Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (BuildConfig.DEBUG)
            android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (BuildConfig.DEBUG)
            android.util.Log.e(TAG, msg);
    }
}
