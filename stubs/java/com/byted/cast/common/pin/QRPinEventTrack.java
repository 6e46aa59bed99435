package com.byted.cast.common.pin;

import android.content.Context;

/* Stand-in for the casting SDK's cast-code tracking: the event goes to the log. */
public class QRPinEventTrack {
    public static void trackParseLinkInfo(Context context, String code, String type, String source) {
        android.util.Log.i("QRPinEventTrack", "parse " + code + " type=" + type + " source=" + source);
    }
}
