/*
 * Exposes a static native API for a WireGuard-style tunnel: configuration, startup and shutdown,
 * key and certificate generation, encryption helpers, DNS lookups and traffic statistics. The
 * static initializer loads the native library through go.Seq and then runs _init, so touching any
 * static member prepares the native side first. tunnelInit receives a tun file descriptor plus
 * Java TunOperatorIfs and LogOperatorIfs objects that native code can call back into. The nested
 * proxy classes go the other way, wrapping native-side objects by refnum so they can be used
 * through those same interfaces.
 */
package wireguard;

import go.Seq;

public abstract class Wireguard {
    static {
        // Has to come before _init, since _init is itself native and needs the library already
        // loaded.
        Seq.touch(); // for loading the native library
        _init();
    }

    private Wireguard() {} // uninstantiable

    /**
     * Has no body; calling it only forces class initialization, which runs the static block above.
     */
    public static void touch() {}

    private static native void _init();

    public static final long TIMEOUT = 7;

    public static final String WIFI_PRESHARED_KEY = "YOUR_WIFI_PRESHARED_KEY";

    public static native String aesCFBDecrypt(String ciphertext);

    public static native boolean configMode(long ifaceMode, String allowedIps, long port, String interfaces, long loss, String endpointPrivate, String oppositePublic, String presharedKey, String resolveDns);

    public static native boolean configSet(String name, long mtu, String interfaceAddr, String interfaceKey, String oppositeAddr, long keepalive, long privatePinging, long distance, String interfaceIPs);

    public static native String createCSR0(String token, String nodeID, String publicKey, String privateKey, String ignoreCheckinMins, String ignoreExpiredDate, String ignoreCrl, String msgToCli) throws Exception;

    public static native String dnsHttpTencent(String domain);

    public static native String dnsNslookup(String domain);

    public static native String generatePrivateKey();

    public static native String generatePublicKey(String privateKey);

    public static native String generateWifiP12Cert(String password, String cn, String csrfName) throws Exception;

    public static native String getHandshakeStat();

    public static native String getTAI64NTimestamp();

    public static native String getVpnLocalDns();

    public static native long getVpnNetType();

    public static native double getVpnReceiveBytes();

    public static native double getVpnReceiveQps();

    public static native double getVpnSendBytes();

    public static native double getVpnSendQps();

    public static native String httpGet(String urlString) throws Exception;

    public static native boolean isBreak();

    public static native boolean isUp();

    public static native boolean onTunOk();

    public static native String ping(String address);

    public static native void reHandshake();

    public static native long routineNum();

    public static native boolean sendIntranetDetect(String interfaceIPs, String interfaceKey, long mtu);

    public static native boolean shutdown();

    public static native String spaDecode(String content, String token, String nodeID, boolean algRSA);

    public static native String spaEncode(String content, String token, String nodeID, boolean algRSA);

    public static native boolean startup();

    public static native long switchToTcp();

    public static native boolean tunnelInit(String config, int tunFd, TunOperatorIfs tun, LogOperatorIfs log);

    public static native boolean updateLocalDns(String domain, long port);

    /**
     * Wraps an object that lives on the native side, identified by refnum; each interface method
     * is native and forwards to that object.
     */
    public static final class proxyTunOperatorIfs implements Seq.Proxy, TunOperatorIfs {
        private final int refnum;

        /**
         * Adds a native-side reference for this refnum, tied to this wrapper, and hands back the
         * same number.
         */
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        public proxyTunOperatorIfs(int refnum) {
            this.refnum = refnum;
            // Registers the refnum with Seq alongside this wrapper so Seq tracks the native
            // reference this wrapper holds.
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native boolean isNetConnect();

        @Override
        public native boolean protectFd(long fd);

        @Override
        public native void reConnect();

        @Override
        public native void close();

        @Override
        public native byte[] read() throws Exception;

        @Override
        public native long write(byte[] p, long n) throws Exception;
    }

    /**
     * Same refnum pattern as proxyTunOperatorIfs, for a logger whose only operation is write.
     */
    public static final class proxyLogOperatorIfs implements Seq.Proxy, LogOperatorIfs {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        public proxyLogOperatorIfs(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native long write(byte[] p) throws Exception;
    }
}
