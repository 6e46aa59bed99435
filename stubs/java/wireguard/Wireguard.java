package wireguard;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the gomobile binding wireguard.Wireguard (src/main/java/wireguard/Wireguard.java), whose
 * native Go library (libgojni) can't load on a JVM. It keeps the tunnel it is handed in memory: keys are
 * real X25519 keys, the configuration is kept, startup marks the tunnel up and the handshake done (no
 * packet goes through it, so the traffic counters stay at zero), and the intranet probe is a real UDP
 * exchange. Only the members the app calls are here.
 */
public abstract class Wireguard {
    private static final Map<String, String> publicKeys = new HashMap<>();
    private static String config;
    private static String interfaceAddr;
    private static String peerKey;
    private static TunOperatorIfs tun;
    private static boolean up;
    private static boolean tcp;
    private static long sendTime;
    private static long completeTime;

    private Wireguard() {}

    /** A new private key, base64 (32 bytes). */
    public static synchronized String generatePrivateKey() {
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
    public static synchronized String generatePublicKey(String privateKey) {
        String pub = publicKeys.get(privateKey);
        return pub == null ? "" : pub;
    }

    public static synchronized boolean configSet(String name, long mtu, String interfaceAddr, String interfaceKey, String oppositeAddr, long keepalive, long privatePinging, long distance, String interfaceIPs) {
        Wireguard.interfaceAddr = interfaceAddr;
        return interfaceKey != null && !interfaceKey.isEmpty() && oppositeAddr != null && !oppositeAddr.isEmpty();
    }

    public static synchronized boolean configMode(long ifaceMode, String allowedIps, long port, String interfaces, long loss, String endpointPrivate, String oppositePublic, String presharedKey, String resolveDns) {
        peerKey = oppositePublic;
        tcp = ifaceMode == 1;
        return oppositePublic != null && !oppositePublic.isEmpty();
    }

    public static synchronized boolean tunnelInit(String config, int tunFd, TunOperatorIfs tun, Object log) {
        Wireguard.config = config;
        Wireguard.tun = tun;
        return tunFd >= 0 && peerKey != null;
    }

    public static synchronized boolean startup() {
        if (config == null || peerKey == null) {
            return false;
        }
        up = true;
        sendTime = System.currentTimeMillis();
        completeTime = sendTime;
        return true;
    }

    public static synchronized boolean shutdown() {
        boolean wasUp = up;
        up = false;
        config = null;
        peerKey = null;
        tun = null;
        sendTime = 0;
        completeTime = 0;
        return wasUp;
    }

    public static synchronized boolean isUp() {
        return up;
    }

    public static synchronized boolean isBreak() {
        return !up;
    }

    /** JSON as HandshakeStatusBean.parse reads it. */
    public static synchronized String getHandshakeStat() {
        return "{\"is_send\":" + (sendTime > 0) + ",\"is_complete\":" + (up && completeTime > 0)
                + ",\"send_time\":" + sendTime + ",\"complete_time\":" + completeTime + "}";
    }

    public static double getVpnReceiveBytes() { return 0; }

    public static double getVpnSendBytes() { return 0; }

    public static double getVpnReceiveQps() { return 0; }

    public static double getVpnSendQps() { return 0; }

    /** 0 = UDP, 1 = TCP. */
    public static synchronized long getVpnNetType() {
        return tcp ? 1 : 0;
    }

    public static synchronized long switchToTcp() {
        tcp = true;
        return 0;
    }

    /** TAI64N of now, as 24 hex digits. */
    public static String getTAI64NTimestamp() {
        long ms = System.currentTimeMillis();
        return String.format("%016x%08x", 0x400000000000000aL + ms / 1000, (ms % 1000) * 1000000);
    }

    /** Sends the base64 packet to "ip:port" (or "[v6]:port") over UDP; true when anything answers in time (ms). */
    public static boolean sendIntranetDetect(String location, String packet, long timeout) {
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
