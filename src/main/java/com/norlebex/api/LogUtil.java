/*
 * Wraps android.util.Log at five levels: debug, verbose, warning, info and error. Each level has
 * three overloads: one uses the fixed TAG, one takes a caller's tag, and one passes a Throwable.
 * Every call forwards only while DEBUG is true.
 */
package com.norlebex.api;

import android.util.Log;

public class LogUtil {
    /**
     * Because DEBUG is a static final set to true, every call logs. Setting it to false silences
     * all levels at once, including the request and reply bodies that HttpEngine logs.
     */
    public static final boolean DEBUG = true;
    /**
     * Used by the message-only and Throwable overloads. The two-string overloads take the caller's
     * tag instead.
     */
    public static final String TAG = "yxck";

    /**
     * Build in logs
     */
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * The Throwable overloads hand it to Log along with the message, so its stack trace appears in
     * the log entry.
     */
    public static void d(String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(TAG, msg, tr);
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (DEBUG) {
            Log.v(TAG, msg, tr);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (DEBUG) {
            Log.w(TAG, msg, tr);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (DEBUG) {
            Log.i(TAG, msg, tr);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(TAG, msg, tr);
        }
    }

}
