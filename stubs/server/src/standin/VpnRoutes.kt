// Stand-in for the company's VPN gateways (served on the stand-in's own HTTPS port, which the node list
// names as api_port): POST /vpn/conn hands out a session (an address per peer key, the gateway's key and
// a preshared key) after checking the user's TOTP and the export asked for, /vpn/report keeps or ends it,
// /vpn/ping answers, /api/vpn/export/list lists the cloud location's exports, and the WireGuard port
// (vpn_port) answers the 0x81 latency probe on UDP and on TCP (4-byte LE length prefix).
package standin

import java.io.Closeable
import java.io.DataInputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

class VpnGateway : Closeable {
    class Peer(val account: String, val address: String, val mode: String, val exportId: Int = 0, var reported: Boolean = false)

    private val tcp = ServerSocket(0, 16, InetAddress.getLoopbackAddress())
    private val udp = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), tcp.localPort))
    val port: Int get() = tcp.localPort
    val publicKey: String = KeyPairGenerator.getInstance("X25519").generateKeyPair().public.encoded.let {
        Base64.getEncoder().encodeToString(it.copyOfRange(it.size - 32, it.size))
    }
    /** Sessions by the client's WireGuard public key (base64, as sent). */
    val peers = mutableMapOf<String, Peer>()
    private var nextHost = 2

    init {
        thread(isDaemon = true) {
            val buf = ByteArray(64)
            while (!udp.isClosed) runCatching {
                val p = DatagramPacket(buf, buf.size)
                udp.receive(p)
                if (isProbe(buf, p.length)) udp.send(DatagramPacket(buf, p.length, p.socketAddress))
            }
        }
        thread(isDaemon = true) {
            while (!tcp.isClosed) runCatching {
                tcp.accept().use { s ->
                    val input = DataInputStream(s.getInputStream())
                    val len = Integer.reverseBytes(input.readInt())
                    val msg = ByteArray(len).also { input.readFully(it) }
                    if (isProbe(msg, len)) s.getOutputStream().write(ByteBuffer.allocate(4 + len).putInt(Integer.reverseBytes(len)).put(msg).array())
                }
            }
        }
    }

    private fun isProbe(b: ByteArray, len: Int) = len >= 12 && b[0] == 0x81.toByte()

    /** Hands out (or keeps) the session of a peer key: 10.8.0.n for the n-th peer. */
    fun open(account: String, key: String, mode: String, exportId: Int): Peer =
        peers[key]?.takeIf { it.account == account } ?: Peer(account, "10.8.0.${nextHost++}", mode, exportId).also { peers[key] = it }

    override fun close() {
        tcp.close()
        udp.close()
    }

    companion object {
        /** RFC 6238 TOTP (HMAC-SHA1, 6 digits, 30 s) of a base32 secret, accepted one step either side. */
        fun totpMatches(secret: String, code: String?): Boolean {
            val bits = secret.map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
            val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
            val now = System.currentTimeMillis() / 30_000
            return code != null && (now - 1..now + 1).any { step ->
                val h = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }.doFinal(ByteBuffer.allocate(8).putLong(step).array())
                val o = h.last().toInt() and 0xf
                ((ByteBuffer.wrap(h, o, 4).int and 0x7fffffff) % 1_000_000).toString().padStart(6, '0') == code
            }
        }
    }
}

internal fun StandInServer.vpnRoutes() {
    val t = tenant
    authed["POST /vpn/conn"] = { c ->
        val u = c.session!!.user
        val key = c.body.get("public_key")?.takeIf { it.isJsonPrimitive }?.asString
        val mode = c.body.get("mode")?.takeIf { it.isJsonPrimitive }?.asString ?: "full"
        val exportId = c.body.get("export_id")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        val export = t.vpnExports.firstOrNull { it["id"] == exportId }
        when {
            !t.vpnEnable -> fail(21030001, "VPN is not enabled for this company")
            key == null || runCatching { Base64.getDecoder().decode(key).size }.getOrNull() != 32 -> fail(21030002, "Bad public key")
            !VpnGateway.totpMatches(u.otpSecret, c.body.get("otp")?.takeIf { it.isJsonPrimitive }?.asString) -> fail(21030003, "Dynamic code is wrong")
            exportId != 0 && export?.get("status_code") != 0 -> fail(21030005, "The export is not available")
            else -> {
                val peer = vpn.open(u.account, key, mode, exportId)
                ok(mapOf("ip" to peer.address, "ipv6" to "fd00:8::${peer.address.substringAfterLast('.')}", "ip_mask" to 24,
                    "public_key" to vpn.publicKey, "preshared_key" to Base64.getEncoder().encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }),
                    "sign_token" to Tenant.randomToken(), "protocol_version" to "1",
                    "setting" to mapOf("vpn_mtu" to 1400, "vpn_dns" to "10.8.0.1", "vpn_dns_domain_split" to listOf("standin.test"),
                        "vpn_route_full" to listOf("0.0.0.0/0"), "vpn_route_split" to listOf("10.8.0.0/16"))))
            }
        }
    }
    authed["POST /vpn/report"] = { c ->
        val peer = vpn.peers[c.body.get("local_public_key")?.asString ?: ""]
        when {
            peer == null || peer.account != c.session!!.user.account -> fail(21030004, "No such VPN session")
            c.body.get("type")?.asInt == 101 -> { vpn.peers.values.remove(peer); ok(emptyMap<String, Any>()) }
            else -> { peer.reported = true; ok(emptyMap<String, Any>()) }
        }
    }
    authed["GET /vpn/ping"] = { ok("pong") }
    authed["GET /api/vpn/export/list"] = { ok(mapOf("exports" to t.vpnExports)) }
}
