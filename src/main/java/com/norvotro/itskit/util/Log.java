/*
 * Each method compares the shared LOG_LEVEL with its own priority and returns 0 without logging
 * when filtered out; otherwise it returns android.util.Log's result.
 */
package com.norvotro.itskit.util;

/**
 * Thin wrapper over android.util.Log. A message is handed on only when its priority is at or above
 * LOG_LEVEL, which uses android.util.Log's priorities (VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6).
 * GlobalConstants sets it to 3 (DEBUG); until then everything is logged.
 */
public class Log {

    public static int LOG_LEVEL = android.util.Log.VERBOSE;

    public static int d(String tag, String msg) {
        // With LOG_LEVEL 3, debug passes because 3 > 3 is false; with 4 it is dropped.
        if (LOG_LEVEL > android.util.Log.DEBUG) {
            return 0;
        }
        return android.util.Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        if (LOG_LEVEL > android.util.Log.INFO) {
            return 0;
        }
        return android.util.Log.i(tag, msg);
    }

    public static int e(String tag, String msg) {
        // Errors are dropped only when LOG_LEVEL is above ERROR, for example 7 (ASSERT).
        if (LOG_LEVEL > android.util.Log.ERROR) {
            return 0;
        }
        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL > android.util.Log.ERROR) {
            return 0;
        }
        return android.util.Log.e(tag, msg, tr);
    }

}
