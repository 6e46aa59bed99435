// Stand-in for the company's WebSocket (GET /api/ws/socket): RFC 6455 on the stand-in's own HTTPS port for a
// signed-in device (session cookie). The JDK server has no upgrade, so after the 101 the exchange's raw TLS streams
// are taken over (needs --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED). Messages are
// {id, action, data} with data as JSON text; the app answers {"action":"message_received","id"}.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.DataInputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections

class WsHub {
    private val sockets = mutableMapOf<String, OutputStream>()
    /** Ids of the messages the app acknowledged, in order. */
    val acks: MutableList<String> = Collections.synchronizedList(mutableListOf())

    fun connected(account: String) = synchronized(sockets) { account in sockets }

    /** Sends [action] with [data] to [account]'s socket; returns the message id. */
    fun send(account: String, action: String, data: Any): String {
        val id = Tenant.randomToken()
        val text = gson.toJson(mapOf("id" to id, "action" to action, "data" to gson.toJson(data)))
        val out = synchronized(sockets) { sockets[account] } ?: error("$account has no socket")
        frame(out, 1, text.toByteArray())
        return id
    }

    /** Answers the upgrade and serves the socket on a thread of its own; the exchange is never closed. */
    internal fun upgrade(ex: HttpExchange, account: String?) {
        val key = ex.requestHeaders.getFirst("Sec-WebSocket-Key")
        if (account == null || key == null || !ex.requestHeaders.getFirst("Upgrade").equals("websocket", true)) {
            ex.sendResponseHeaders(if (account == null) 401 else 400, -1)
            return ex.close()
        }
        val impl = ex.javaClass.getDeclaredField("impl").apply { isAccessible = true }.get(ex)
        fun raw(name: String) = impl.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(impl)
        val out = raw("ros") as OutputStream
        val input = DataInputStream(raw("ris") as java.io.InputStream)
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
            .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        out.flush()
        synchronized(sockets) { sockets[account] = out }
        Thread {
            try {
                while (true) {
                    val b0 = input.readUnsignedByte()
                    val b1 = input.readUnsignedByte()
                    val len = when (val n = b1 and 0x7f) { 126 -> input.readUnsignedShort().toLong(); 127 -> input.readLong(); else -> n.toLong() }
                    val mask = ByteArray(4).also { if (b1 and 0x80 != 0) input.readFully(it) }
                    val payload = ByteArray(len.toInt()).also { input.readFully(it) }
                    for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                    when (b0 and 0x0f) {
                        1 -> gson.fromJson(String(payload), JsonObject::class.java)?.takeIf { it.get("action")?.asString == "message_received" }
                            ?.let { acks += it.get("id").asString }
                        8 -> { frame(out, 8, payload); break }
                        9 -> frame(out, 10, payload)
                    }
                }
            } catch (e: Exception) {
            } finally {
                synchronized(sockets) { sockets.remove(account, out) }
                ex.close()
            }
        }.apply { isDaemon = true }.start()
    }

    private companion object {
        val gson = Gson()

        /** Writes one unmasked final frame, as a server does. */
        fun frame(out: OutputStream, opcode: Int, payload: ByteArray) = synchronized(out) {
            val n = payload.size
            val head = when {
                n < 126 -> byteArrayOf((0x80 or opcode).toByte(), n.toByte())
                n < 65536 -> byteArrayOf((0x80 or opcode).toByte(), 126, (n shr 8).toByte(), n.toByte())
                else -> byteArrayOf((0x80 or opcode).toByte(), 127, 0, 0, 0, 0, (n shr 24).toByte(), (n shr 16).toByte(), (n shr 8).toByte(), n.toByte())
            }
            out.write(head + payload)
            out.flush()
        }
    }
}

/** A sign-in elsewhere asks [account] to approve it, pushed over the socket as push_mfa; returns the message id of the push. */
fun StandInServer.pushMfa(account: String, device: String): String {
    val id = newPush(account, device)
    ws.send(account, "push_mfa", synchronized(tenant) { web.pushes[id]!! - "account" })
    return id
}

/** The sign-in gave up: the push can no longer be answered, and revoke_push_mfa tells the device. */
fun StandInServer.revokePush(id: String) {
    val account = synchronized(tenant) { web.pushes[id]!!.also { it["answer"] = "revoked" }["account"] as String }
    ws.send(account, "revoke_push_mfa", mapOf("message_id" to id))
}
