// Replacement for xUtils' LogUtils, written for this app's calls: logcat tagged with the caller.
package com.lidroid.xutils.util;

import android.util.Log;

/** Logs with the calling class's simple name as tag. */
public class LogUtils {

    public static void i(String msg) {
        Log.i(tag(), String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(tag(), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    private static String tag() {
        // The tag is just the caller's simple class name; xUtils' LogUtils also adds the caller's
        // method name and line.
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
