/*
 * Sends the cast SDK's mirror callbacks to the app, and gives the app's listeners a session id
 * fixed at 3 instead of the SDK's id. The four-argument onError is routed into the ServiceInfo
 * overload, so both error paths share one reporting step. startTime is shared between onStart and
 * onStop so that the stop event can carry the session length.
 */
package unnamed;

import com.byted.cast.common.TeaEventTrack;
import com.byted.cast.common.source.IMirrorListener;
import com.byted.cast.common.source.ServiceInfo;
import com.byted.cast.common.source.Statistics;

import java.util.HashMap;

/**
 * Made with no reporter, this is the app's listener: CastSourceState changes are posted as tasks
 * to MainHandler instead of being applied inside these callbacks.
 * With a reporter, it forwards mirror callbacks to the listeners held by the reporter and sends tracking events. Every
 * forward is null-checked, so an unset listener simply drops the call.
 */
public class CastMirrorListener implements IMirrorListener {
    public final CastReporter reporter;
    /**
     * Set only by onStart with a reporter whose mirrorListener exists; while it is still null,
     * onStop's tracking event leaves out cast_duration.
     */
    public Long startTime;

    public CastMirrorListener() {
        this(null);
    }

    public CastMirrorListener(CastReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public boolean onStartMirrorAuthorization() {
        if (reporter == null) {
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStartMirrorAuthorization");
        }
        // Returns false in both modes, whether or not a reporter is set.
        return false;
    }

    @Override
    public void onConnect(ServiceInfo serviceInfo, int code) {
        if (reporter == null) return;
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onConnect(serviceInfo, code);
        }
        if (reporter.connectListener != null) {
            reporter.connectListener.onConnect(serviceInfo, code);
        }
    }

    @Override
    public void onDisconnect(ServiceInfo serviceInfo, int code, int extra) {
        if (reporter == null) return;
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onDisconnect(serviceInfo, code, extra);
        }
        if (reporter.connectListener != null) {
            reporter.connectListener.onDisconnect(serviceInfo, code, extra);
        }
    }

    @Override
    public void onError(int id, int what, int errorCode, final String errMsg) {
        if (reporter == null) {
            // Without a reporter, this overload defers to the interface's default onError.
            IMirrorListener.super.onError(id, what, errorCode, errMsg);
            return;
        }
        // Finds the ServiceInfo from reporter.mirrorInfo, or uses null if that is unset, and
        // passes only errorCode and the message to the three-argument overload; id and what are
        // dropped.
        this.onError(reporter.mirrorInfo == null ? null : reporter.mirrorInfo.getServiceInfo(), errorCode, errMsg);
    }

    @Override
    public void onInfo(int id, int what, int errorCode, String msg) {
        if (reporter == null) {
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onInfo: id:" + id + ", what:" + what + ", errorCode:" + errorCode + ", msg:" + msg);
            return;
        }
        if (reporter.mirrorListener != null) {
            // The forwarded id is always 3, whatever id the SDK supplied; onStart and onStop do
            // the same.
            reporter.mirrorListener.onInfo(3, what, errorCode, msg);
        }
    }

    @Override
    public boolean onInvite(String ip, int port) {
        if (reporter == null) {
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onInvite: ip:" + ip + ", port:" + port);
            return false;
        }
        if (reporter.mirrorListener != null) {
            return reporter.mirrorListener.onInvite(ip, port);
        }
        return false;
    }

    @Override
    public void onMirrorModeChange(int what) {
        if (reporter == null) {
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onMirrorModeChange: what:" + what);
            return;
        }
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onMirrorModeChange(what);
        }
    }

    @Override
    public void onStart(int id) {
        if (reporter == null) {
            // The state change is posted to MainHandler's handler as a StartTask rather than
            // applied here, so it runs later on the handler's thread.
            MainHandler.handler.post(new StartTask(id));
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStart: id:" + id);
            return;
        }
        if (reporter.mirrorListener != null) {
            // The start time is taken before forwarding, and the "success" mirror event is tracked
            // only when a mirror listener is present.
            startTime = System.currentTimeMillis();
            if (reporter.mirrorListener != null) {
                reporter.mirrorListener.onStart(3);
                if (reporter.eventTrack != null) {
                    reporter.eventTrack.trackSourceMirrorEvent("ByteLink", "success", reporter.mirrorTrackInfo);
                }
            }
        }
    }

    @Override
    public void onStatistics(Statistics statistics) {
        if (reporter == null) {
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStatistics: stat:" + statistics);
            return;
        }
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onStatistics(statistics);
        }
    }

    @Override
    public void onStop(int id) {
        if (reporter == null) {
            MainHandler.handler.post(new StopTask(id));
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStop: id:" + id);
            return;
        }
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onStop(3);
        }
        if (reporter.eventTrack != null) {
            // The double-brace HashMap fills its entries inside an anonymous subclass initializer.
            // For example, with startTime 1000 and a stop at 6000, cast_duration is "5000".
            reporter.eventTrack.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_CAST_TIME, new HashMap<String, String>() {
                {
                    put("cast_protocol", "ByteLink");
                    if (startTime != null) {
                        put("cast_duration", String.valueOf(System.currentTimeMillis() - startTime));
                    }
                }
            });
        }
    }

    @Override
    public void onError(final ServiceInfo serviceInfo, final int errorCode, final String errorMsg) {
        if (reporter == null) {
            CastSource source = CastSourceState.INSTANCE.getSource();
            // Reports a "ByteLink" error on the current source's reporter, if a source exists,
            // before posting the ErrorTask to the main handler.
            if (source != null) source.getImpl().reporter.reportError("ByteLink");
            MainHandler.handler.post(new ErrorTask(serviceInfo, errorCode, errorMsg));
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onError: id:" + serviceInfo + ", errCode:" + errorCode + ", errMsg:" + errorMsg);
            return;
        }
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onError(serviceInfo, errorCode, errorMsg);
        }
        if (reporter.eventTrack != null) {
            // A failure event is tracked with the error message and the code as a string; err_msg
            // is stored as given, even when it is null.
            reporter.eventTrack.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_PLAY_PROTOCOL, new HashMap<String, String>() {
                {
                    put("state", "failure");
                    put("err_msg", errorMsg);
                    put("err_code", String.valueOf(errorCode));
                }
            });
        }
    }
}
