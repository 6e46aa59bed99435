package com.byted.cast.common;

/* Stand-in: the logger interface of the screen-casting SDK, which can't be had here. */
public interface CastLogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);
}
