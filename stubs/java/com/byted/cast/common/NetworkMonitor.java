package com.byted.cast.common;

/* Stand-in for the casting SDK's network monitor: the receiver address it watches, and its events. */
public class NetworkMonitor {
    public static volatile String connectionIp;
    public String sourceConnectID;

    public static void setConnectionIpAdd(String ip) {
        connectionIp = ip;
    }

    public void sendByteCastSourceEvent(String event, String code, String info, String extra) {
        android.util.Log.i("NetworkMonitor", event + " " + info);
    }
}
