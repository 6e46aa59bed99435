package com.byted.cast.mediacommon.utils;

/* Stand-in for the casting SDK's media logger. */
public class Logger {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
