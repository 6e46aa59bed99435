package com.byted.cast.common.api;

import com.byted.cast.common.source.ServiceInfo;

/* Stand-in for the casting SDK's mirroring settings. */
public class MirrorInfo {
    private ServiceInfo serviceInfo;
    private int virtualDisplayFlag, audioSource, bitRateLevel, fps, videoSrc, cameraId, resolutionLevel;
    private String virtualDisplayName;
    private boolean autoBitrate;

    public ServiceInfo getServiceInfo() { return serviceInfo; }
    public void setServiceInfo(ServiceInfo serviceInfo) { this.serviceInfo = serviceInfo; }
    public void setVirtualDisplayFlag(int flag) { virtualDisplayFlag = flag; }
    public void setVirtualDisplayName(String name) { virtualDisplayName = name; }
    public void setAudioSource(int source) { audioSource = source; }
    public void setAutoBitrate(boolean auto) { autoBitrate = auto; }
    public void setBitRateLevel(int level) { bitRateLevel = level; }
    public void setFps(int fps) { this.fps = fps; }
    public void setVideoSrc(int src) { videoSrc = src; }
    public void setCameraId(int id) { cameraId = id; }
    public void setResolutionLevel(int level) { resolutionLevel = level; }

    @Override
    public String toString() {
        return "MirrorInfo{" + serviceInfo + ", display=" + virtualDisplayName + "/" + virtualDisplayFlag + ", fps=" + fps
                + ", bitrate=" + bitRateLevel + (autoBitrate ? " auto" : "") + ", resolution=" + resolutionLevel
                + ", audio=" + audioSource + ", video=" + videoSrc + "/" + cameraId + "}";
    }
}
