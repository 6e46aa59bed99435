package unnamed;

import com.byted.cast.common.CastLogger;
import com.byted.cast.common.NetworkMonitor;
import com.byted.cast.common.TeaEventTrack;
import com.byted.cast.common.api.MirrorInfo;
import com.byted.cast.common.source.IMirrorListener;
import com.byted.cast.common.source.IServerListener;
import com.byted.cast.common.source.MirrorSource;

/*
 * Stand-in for the casting SDK's mirror controller, which the app reaches as source.impl.reporter:
 * the three protocol sources, the listeners the app sets, the mirror settings and the tracking.
 */
public class CastReporter {
    public final MirrorSource sourceOne = new MirrorSource(1);
    public final MirrorSource sourceTwo = new MirrorSource(2);
    public final MirrorSource sourceThree = new MirrorSource(3);
    public IMirrorListener mirrorListener;
    public IServerListener connectListener;
    public IServerListener serverListener;
    public MirrorInfo mirrorInfo;
    public Object mirrorTrackInfo;
    public long mirrorStartTime;
    public final TeaEventTrack eventTrack = new TeaEventTrack();
    public final NetworkMonitor monitor = new NetworkMonitor();
    public final CastLogger logger;
    public Object p2pManager;
    public long checkInterval = 10_000;

    public CastReporter(CastLogger logger) {
        this.logger = logger;
    }

    public void startP2pMirror() {
        logger.e("MirrorController", "no Wi-Fi P2P here");
    }

    /** Ends the mirroring of the protocol. */
    public void report(String protocol) {
        eventTrack.trackSourceMirrorEvent(protocol, "stop", mirrorTrackInfo);
        sourceOne.stopMirror();
    }

    public void reportError(String protocol) {
        eventTrack.trackSourceMirrorEvent(protocol, "error", mirrorTrackInfo);
    }
}
