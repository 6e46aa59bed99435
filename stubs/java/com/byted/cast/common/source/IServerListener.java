package com.byted.cast.common.source;

/* Stand-in for the casting SDK's connection listener. */
public interface IServerListener {
    void onConnect(ServiceInfo info, int code);

    void onDisconnect(ServiceInfo info, int code, int extra);
}
