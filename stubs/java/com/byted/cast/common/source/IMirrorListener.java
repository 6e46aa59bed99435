package com.byted.cast.common.source;

/* Stand-in for the casting SDK's mirroring listener. */
public interface IMirrorListener {
    default void onConnect(ServiceInfo info, int code) {}

    default void onDisconnect(ServiceInfo info, int code, int extra) {}

    default void onError(ServiceInfo info, int errCode, String errMsg) {}

    default void onError(int id, int what, int errorCode, String errMsg) {}

    default void onInfo(int id, int what, int errorCode, String msg) {}

    default boolean onInvite(String ip, int port) { return false; }

    default void onMirrorModeChange(int what) {}

    default void onStart(int id) {}

    default boolean onStartMirrorAuthorization() { return false; }

    default void onStatistics(Statistics stat) {}

    default void onStop(int id) {}
}
