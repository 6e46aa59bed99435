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
        // Always answers false and is not forwarded to the reporter's listeners.
        return false;
    }

    @Override
    public void onConnect(ServiceInfo serviceInfo, int i) {
        if (reporter == null) return;
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onConnect(serviceInfo, i);
        }
        if (reporter.connectListener != null) {
            reporter.connectListener.onConnect(serviceInfo, i);
        }
    }

    @Override
    public void onDisconnect(ServiceInfo serviceInfo, int i, int i2) {
        if (reporter == null) return;
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onDisconnect(serviceInfo, i, i2);
        }
        if (reporter.connectListener != null) {
            reporter.connectListener.onDisconnect(serviceInfo, i, i2);
        }
    }

    @Override
    public void onError(int i, int i2, int i3, final String str) {
        if (reporter == null) {
            // This overload only forwards to the default and posts no ErrorTask.
            IMirrorListener.super.onError(i, i2, i3, str);
            return;
        }
        // This overload keeps only the third code and the message. It reports against the service
        // in reporter.mirrorInfo, or null when none is set.
        this.onError(reporter.mirrorInfo == null ? null : reporter.mirrorInfo.getServiceInfo(), i3, str);
    }

    @Override
    public void onInfo(int i, int i2, int i3, String str) {
        if (reporter == null) {
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onInfo: id:" + i + ", what:" + i2 + ", errorCode:" + i3 + ", msg:" + str);
            return;
        }
        if (reporter.mirrorListener != null) {
            // The incoming first argument is replaced by 3 before forwarding.
            reporter.mirrorListener.onInfo(3, i2, i3, str);
        }
    }

    @Override
    public boolean onInvite(String str, int i) {
        if (reporter == null) {
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onInvite: ip:" + str + ", port:" + i);
            // Always returns false, whatever the invite.
            return false;
        }
        if (reporter.mirrorListener != null) {
            return reporter.mirrorListener.onInvite(str, i);
        }
        // With no mirror listener the invite is declined.
        return false;
    }

    @Override
    public void onMirrorModeChange(int i) {
        if (reporter == null) {
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onMirrorModeChange: what:" + i);
            return;
        }
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onMirrorModeChange(i);
        }
    }

    @Override
    public void onStart(int i) {
        if (reporter == null) {
            // Start and stop are applied later through MainHandler. The log line below is written
            // before they run.
            MainHandler.handler.post(new StartTask(i));
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStart: id:" + i);
            return;
        }
        if (reporter.mirrorListener != null) {
            // startTime is set only when a mirror listener exists. Otherwise onStop sends the cast
            // time event without cast_duration.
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
    public void onStop(int i) {
        if (reporter == null) {
            MainHandler.handler.post(new StopTask(i));
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStop: id:" + i);
            return;
        }
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onStop(3);
        }
        if (reporter.eventTrack != null) {
            reporter.eventTrack.trackSourceEvent(TeaEventTrack.BYTECASTSDK_INDICATOR_CAST_TIME, new HashMap<String, String>() {
                {
                    put("cast_protocol", "ByteLink");
                    // Without a recorded start, the event carries only the protocol.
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
            // The error report is sent at once. The state teardown in ErrorTask runs later, when
            // the main handler gets to it.
            CastSource source = CastSourceState.INSTANCE.getSource();
            if (source != null) source.getImpl().reporter.reportError("ByteLink");
            MainHandler.handler.post(new ErrorTask(serviceInfo, errorCode, errorMsg));
            CommonUtils.logInfo("CastSourceManager", "IMirrorListener onError: id:" + serviceInfo + ", errCode:" + errorCode + ", errMsg:" + errorMsg);
            return;
        }
        if (reporter.mirrorListener != null) {
            reporter.mirrorListener.onError(serviceInfo, errorCode, errorMsg);
        }
        if (reporter.eventTrack != null) {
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
