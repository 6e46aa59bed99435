package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import wireguard.LogOperatorIfs;
import wireguard.TunOperatorIfs;
import wireguard.Wireguard;

/**
 * Stand-in for the native Go library (libgojni) behind the gomobile binding wireguard.Wireguard
 * (src/main/java/wireguard/Wireguard.java), which can't load on a JVM: Robolectric instruments the binding
 * (robolectric.properties: instrumentedPackages=wireguard) and its native methods run here. It keeps the tunnel it is handed in memory: keys are
 * real X25519 keys, the configuration is kept, startup marks the tunnel up and the handshake done (no
 * packet goes through it, so the traffic counters stay at zero), and the intranet probe is a real UDP
 * exchange. Only the members the app calls are here.
 */
@Implements(Wireguard.class)
public class ShadowWireguard {
    private static final Map<String, String> publicKeys = new HashMap<>();
    private static String config;
    private static String interfaceAddr;
    private static String peerKey;
    private static TunOperatorIfs tun;
    private static boolean up;
    private static boolean tcp;
    private static long sendTime;
    private static long completeTime;

    /** The library's own start: nothing to set up here. */
    @Implementation
    protected static void _init() {}

    /** A new private key, base64 (32 bytes). */
    @Implementation
    protected static synchronized String generatePrivateKey() {
        try {
            KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
            byte[] pkcs8 = pair.getPrivate().getEncoded();
            byte[] x509 = pair.getPublic().getEncoded();
            String priv = Base64.getEncoder().encodeToString(Arrays.copyOfRange(pkcs8, pkcs8.length - 32, pkcs8.length));
            publicKeys.put(priv, Base64.getEncoder().encodeToString(Arrays.copyOfRange(x509, x509.length - 32, x509.length)));
            return priv;
        } catch (Exception e) {
            return "";
        }
    }

    /** The public key (base64) of a private key made by generatePrivateKey, or "" for an unknown one. */
    @Implementation
    protected static synchronized String generatePublicKey(String privateKey) {
        String pub = publicKeys.get(privateKey);
        return pub == null ? "" : pub;
    }

    @Implementation
    protected static synchronized boolean configSet(String name, long mtu, String interfaceAddr, String interfaceKey, String oppositeAddr, long keepalive, long privatePinging, long distance, String interfaceIPs) {
        ShadowWireguard.interfaceAddr = interfaceAddr;
        return interfaceKey != null && !interfaceKey.isEmpty() && oppositeAddr != null && !oppositeAddr.isEmpty();
    }

    @Implementation
    protected static synchronized boolean configMode(long ifaceMode, String allowedIps, long port, String interfaces, long loss, String endpointPrivate, String oppositePublic, String presharedKey, String resolveDns) {
        peerKey = oppositePublic;
        tcp = ifaceMode == 1;
        return oppositePublic != null && !oppositePublic.isEmpty();
    }

    @Implementation
    protected static synchronized boolean tunnelInit(String config, int tunFd, TunOperatorIfs tun, LogOperatorIfs log) {
        ShadowWireguard.config = config;
        ShadowWireguard.tun = tun;
        return tunFd >= 0 && peerKey != null;
    }

    @Implementation
    protected static synchronized boolean startup() {
        if (config == null || peerKey == null) {
            return false;
        }
        up = true;
        sendTime = System.currentTimeMillis();
        completeTime = sendTime;
        return true;
    }

    @Implementation
    protected static synchronized boolean shutdown() {
        boolean wasUp = up;
        up = false;
        config = null;
        peerKey = null;
        tun = null;
        sendTime = 0;
        completeTime = 0;
        return wasUp;
    }

    @Implementation
    protected static synchronized boolean isUp() {
        return up;
    }

    @Implementation
    protected static synchronized boolean isBreak() {
        return !up;
    }

    /** JSON as HandshakeStatusBean.parse reads it. */
    @Implementation
    protected static synchronized String getHandshakeStat() {
        return "{\"is_send\":" + (sendTime > 0) + ",\"is_complete\":" + (up && completeTime > 0)
                + ",\"send_time\":" + sendTime + ",\"complete_time\":" + completeTime + "}";
    }

    @Implementation
    protected static double getVpnReceiveBytes() { return 0; }

    @Implementation
    protected static double getVpnSendBytes() { return 0; }

    @Implementation
    protected static double getVpnReceiveQps() { return 0; }

    @Implementation
    protected static double getVpnSendQps() { return 0; }

    /** 0 = UDP, 1 = TCP. */
    @Implementation
    protected static synchronized long getVpnNetType() {
        return tcp ? 1 : 0;
    }

    @Implementation
    protected static synchronized long switchToTcp() {
        tcp = true;
        return 0;
    }

    /** TAI64N of now, as 24 hex digits. */
    @Implementation
    protected static String getTAI64NTimestamp() {
        long ms = System.currentTimeMillis();
        return String.format("%016x%08x", 0x400000000000000aL + ms / 1000, (ms % 1000) * 1000000);
    }

    /** The library's own request for a new session, as it makes it when its link drops: the tunnel's TunOperatorIfs.reConnect(). */
    public static void requestReconnect() {
        tun.reConnect();
    }

    /** Sends the base64 packet to "ip:port" (or "[v6]:port") over UDP; true when anything answers in time (ms). */
    @Implementation
    protected static boolean sendIntranetDetect(String location, String packet, long timeout) {
        int colon = location.lastIndexOf(':');
        String host = location.substring(0, colon).replace("[", "").replace("]", "");
        byte[] data = Base64.getDecoder().decode(packet);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout((int) Math.max(1, timeout));
            socket.send(new DatagramPacket(data, data.length, new InetSocketAddress(host, Integer.parseInt(location.substring(colon + 1)))));
            socket.receive(new DatagramPacket(new byte[64], 64));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
