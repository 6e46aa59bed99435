package com.bytedance.topgo.base.vpn;

import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.HexUtils;
import wireguard.Wireguard;

/**
 * Asks the gateway of a location's nodes for a session (VpnConfigModel, POST /vpn/conn) with a fresh
 * WireGuard key pair, node after node until one answers or stopTryVpnDot is called.
 */
public class ServerOperator {
    private static final String logTag = "ServerOperator";
    private static final int TIMEOUT = 12;

    public int code = -1;
    public String message;
    private volatile boolean stop;

    public ConfigParams getVpnConfigParams(VpnInfoBean bean) {
        return request(bean, false);
    }

    public ConfigParams getVpnConfigParams4ReConnect(VpnInfoBean bean) {
        return request(bean, true);
    }

    public void stopTryVpnDot() {
        stop = true;
    }

    private ConfigParams request(VpnInfoBean bean, boolean reConnect) {
        stop = false;
        code = -1;
        message = null;
        VpnLocationBean location = bean.getLocation();
        if (location == null || location.vpnDotBeans.isEmpty()) {
            return null;
        }
        List<VpnLocationBean.VpnDotBean> dots = new ArrayList<>();
        if (location.currentDotBean != null) {
            dots.add(location.currentDotBean);
        }
        for (VpnLocationBean.VpnDotBean dot : location.vpnDotBeans) {
            if (!dots.contains(dot)) {
                dots.add(dot);
            }
        }
        String signToken = "";
        ConfigParams last = bean.getEntity() == null ? null : bean.getEntity().params;
        if (last != null && last.signToken != null) {
            signToken = last.signToken;
        }
        for (VpnLocationBean.VpnDotBean dot : dots) {
            if (stop) {
                break;
            }
            String privateKey = Wireguard.generatePrivateKey();
            String publicKey = Wireguard.generatePublicKey(privateKey);
            VpnInfoBean.VpnMode mode = bean.getMode() == null ? VpnInfoBean.VpnMode.FULL : bean.getMode();
            VpnConfigModel model = new VpnConfigModel().params(String.valueOf(mode.getMode()), location.name, publicKey,
                    dot.apiIp, String.valueOf(dot.apiPort), String.valueOf(bean.getExportId()), signToken, String.valueOf(reConnect));
            ConfigParams params = model.executeSync(TIMEOUT);
            code = model.code;
            message = model.message;
            if (params != null) {
                params.localParams = new LocalParams(HexUtils.toHex(android.util.Base64.decode(privateKey, android.util.Base64.NO_WRAP)).toLowerCase(), publicKey);
                location.currentDotBean = dot;
                return params;
            }
            CommonUtils.logInfo(logTag, "node " + dot.name + " gave no config, code = " + code);
            // A gateway's own refusal (a code with a message, or a certificate error) ends the round.
            if (code != -1) {
                break;
            }
        }
        return null;
    }

    /** The session a gateway hands out: addresses, the server's keys (hex), DNS, routes, MTU. */
    public static class ConfigParams {
        public String localAddr;
        public String localAddrV6;
        public int localPrefix = -1;
        public String svrPublicKey;
        public String svrPresharedKey;
        public String signToken;
        public int mtu;
        public String dns;
        public String dnsBackup;
        public List<String> dnsList = new ArrayList<>();
        public String dynamicDomainSplit;
        public String dynamicDomainSplitV6;
        public String dynamicDomainSplitWildcard;
        public String dynamicSuffixWildcardDomain;
        public List<String> routeFullList = new ArrayList<>();
        public List<String> routeSplitList = new ArrayList<>();
        public List<String> routeFullListV6 = new ArrayList<>();
        public List<String> routeSplitListV6 = new ArrayList<>();
        public String wgIdentifierVer;
        public LocalParams localParams;

        @Override
        public String toString() {
            return "ConfigParams(localAddr=" + localAddr + ", mtu=" + mtu + ", dns=" + dns + ")";
        }
    }

    /** The client's own key pair: the private key in hex for the tunnel, the public key in base64 as sent. */
    public static class LocalParams {
        public final String localPrivateKey;
        public final String localPublicKey;

        public LocalParams(String localPrivateKey, String localPublicKey) {
            this.localPrivateKey = localPrivateKey;
            this.localPublicKey = localPublicKey;
        }
    }
}
