/*
 * Groups the nodes that share one location name and marks which node is in use. getApiUrl builds a
 * node's HTTPS API address. isCloudNode and isDedicated classify the whole location by its first
 * node's type alone. Gson fills VpnDotBean from the node JSON and skips its transient fields.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A VPN location: the nodes of one name, with the node in use. */
public class VpnLocationBean {
    public String name;
    public List<VpnDotBean> vpnDotBeans = new ArrayList<>();
    public VpnDotBean currentDotBean;

    public static String getApiUrl(String ip, int port) {
        return "https://" + (ip.contains(":") ? "[" + ip + "]" : ip) + ":" + port;
    }

    public boolean isCloudNode() {
        // An empty list answers false instead of failing on get(0). If the first node is cloud,
        // the location counts as cloud whatever the later nodes are.
        return !vpnDotBeans.isEmpty() && "cloud".equals(vpnDotBeans.get(0).type);
    }

    public boolean isDedicated() {
        return !vpnDotBeans.isEmpty() && "dedicated".equals(vpnDotBeans.get(0).type);
    }

    /** One node of /api/vpn/list (times in seconds unless named, idle threshold in bytes/min). */
    public static class VpnDotBean {
        @SerializedName("name") public String name;
        @SerializedName("type") public String type;
        @SerializedName("icon") public String icon;
        @SerializedName("api_ip") public String apiIp;
        @SerializedName("api_port") public int apiPort;
        @SerializedName("vpn_port") public int vpnPort;
        @SerializedName("protocol_mode") public int protocolMode;
        @SerializedName("support_reconnect") public boolean supportReconnect;
        @SerializedName("mtu_detect_enable") public boolean isMtuDetectEnable;
        @SerializedName("mtu_detect_interval") public int mtuDetectInterval;
        @SerializedName("dis_conn_idle_enable") public boolean disConnIdleEnable;
        @SerializedName("dis_conn_idle_threshold") public long disConnIdleThreshold;
        @SerializedName("dis_conn_idle_time") public int disConnIdleTime;
        @SerializedName("dis_conn_overtime_enable") public boolean disConnOvertimeEnable;
        @SerializedName("dis_conn_overtime_max_time") public int disConnOvertimeMaxTime;
        @SerializedName("dis_conn_detect_enable") public boolean disConnDetectEnable;
        @SerializedName("dis_conn_detect_interval") public int disConnDetectInterval;
        @SerializedName("dis_conn_detect_timeout") public int disConnDetectTimeout;
        @SerializedName("dis_conn_detect_ip") public String disConnDetectIp;
        @SerializedName("dis_conn_detect_port") public int disConnDetectPort;
        /**
         * Being transient, hasTest, testOk and delay are skipped by Gson and keep false, false and
         * 0 after parsing.
         */
        public transient boolean hasTest;
        public transient boolean testOk;
        public transient long delay;

        public String getApiIp() { return apiIp; }

        public boolean supportReconnect() { return supportReconnect; }
    }
}
