package com.byted.cast.common.source;

import android.media.projection.MediaProjection;

import com.byted.cast.common.Dispatcher;
import com.byted.cast.common.api.MirrorInfo;

import java.net.InetSocketAddress;
import java.net.Socket;

/*
 * Stand-in for one of the casting SDK's protocol sources. Mirroring holds a TCP connection to the
 * receiver's mirror port (no frames are sent) and reports start, stop and errors to its listener.
 */
public class MirrorSource {
    private final int id;
    private IMirrorListener mirrorListener;
    private IServerListener serverListener;
    private MediaProjection projection;
    private MirrorInfo mirrorInfo;
    private Socket socket;

    public MirrorSource(int id) {
        this.id = id;
    }

    public void setMirrorListener(IMirrorListener listener) { mirrorListener = listener; }
    public void setServerListener(IServerListener listener) { serverListener = listener; }
    public void setMediaProjection(MediaProjection projection) { this.projection = projection; }
    public void setMirrorInfo(MirrorInfo info) { mirrorInfo = info; }

    public void startRecorder() {
        startMirror(mirrorInfo);
    }

    public void startMirror(MirrorInfo info) {
        Dispatcher.getInstance().enqueue(() -> {
            ServiceInfo receiver = info == null ? null : info.getServiceInfo();
            if (projection == null || receiver == null) {
                if (mirrorListener != null) mirrorListener.onError(id, 1, 21510002, "no projection or receiver");
                return;
            }
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(receiver.ip, receiver.portMirror), 2000);
                socket = s;
                if (mirrorListener != null) mirrorListener.onStart(id);
            } catch (Exception e) {
                if (mirrorListener != null) mirrorListener.onError(id, 1, 21510003, String.valueOf(e));
            }
        });
    }

    public void stopMirror() {
        Dispatcher.getInstance().enqueue(() -> {
            if (socket == null) return;
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            socket = null;
            if (mirrorListener != null) mirrorListener.onStop(id);
        });
    }
}
