package com.byted.cast.common.config;

/* Stand-in for the casting SDK's init listener. */
public interface IInitListener {
    void onSuccess();

    void onFail(int errCode, String errMsg, Exception e);
}
