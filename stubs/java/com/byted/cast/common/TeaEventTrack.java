package com.byted.cast.common;

import java.util.Map;

/* Stand-in for the casting SDK's event tracker: events go to the log. */
public class TeaEventTrack {
    public static final String BYTECASTSDK_INDICATOR_CAST_TIME = "bytecastsdk_indicator_cast_time";
    public static final String BYTECASTSDK_INDICATOR_PLAY_PROTOCOL = "bytecastsdk_indicator_play_protocol";

    public void trackSourceMirrorEvent(String protocol, String state, Object info) {
        android.util.Log.i("TeaEventTrack", protocol + " " + state);
    }

    public void trackSourceEvent(String event, Map<String, String> params) {
        android.util.Log.i("TeaEventTrack", event + " " + params);
    }
}
