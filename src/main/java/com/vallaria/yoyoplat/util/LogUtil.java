package com.vallaria.yoyoplat.util;

import android.util.Log;

/**
 * The ad library's log: every line goes out under the library's tag, or the caller's, while the
 * log switch (PropertyUtils.isLogEnabled) is on.
 */
public class LogUtil {
    private static final String TAG = "yoyo_ad";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (PropertyUtils.isLogEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (PropertyUtils.isLogEnabled()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
