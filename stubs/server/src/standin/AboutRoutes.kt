// Stand-in for the server's upgrade and client-monitor parts: /api/setting answers the published release
// (version text, md5 and download url, mandatory or not), GET /download/<md5>.apk serves its package, the
// APM config (GET /api/emgr/client_monitor/config) asks for the availability event log when apmEnabled, and the app's
// event log arrives at POST /api/emgr/client_monitor/events.
package standin

import com.sun.net.httpserver.HttpExchange
import java.security.MessageDigest

class AboutState {
    /** A published client package; null: the client is up to date. */
    class Release(val version: String, val info: String, val apk: ByteArray, val mustUpgrade: Boolean = false) {
        val md5: String = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
    }

    @Volatile var release: Release? = null
    @Volatile var apmEnabled = false
    /** Seconds between event-log uploads, and the event count that uploads at once. */
    @Volatile var apmInterval = 1
    @Volatile var apmMaxReport = 50
    /** Every event the app has reported, as JSON text. */
    val events = java.util.Collections.synchronizedList(mutableListOf<String>())
}

internal fun StandInServer.aboutRoutes() {
    val settings = authed.getValue("GET /api/setting")
    authed["GET /api/setting"] = { c ->
        val reply = settings(c)
        val r = about.release
        if (reply == null || r == null) reply else {
            @Suppress("UNCHECKED_CAST")
            val data = reply.data as Map<String, Any?> + mapOf("is_update" to true, "is_must_upgrade" to r.mustUpgrade,
                "version_str" to r.version, "info" to r.info, "md5" to r.md5, "url" to "$baseUrl/download/${r.md5}.apk",
                "update" to mapOf("is_update" to true, "info" to r.info, "must_upgrade" to r.mustUpgrade, "md5" to r.md5,
                    "url" to "$baseUrl/download/${r.md5}.apk"))
            ok(data)
        }
    }
    open["GET /api/emgr/client_monitor/config"] = {
        ok(mapOf("apmplus" to mapOf("enable" to false), "availability" to mapOf("enable" to about.apmEnabled,
            "interval" to about.apmInterval.toString(), "max_report" to about.apmMaxReport.toString())))
    }
    authed["POST /api/emgr/client_monitor/events"] = { c ->
        c.body.getAsJsonArray("events")?.forEach { about.events += it.toString() }
        ok(emptyMap<String, Any>())
    }
}

/** GET /download/<md5>.apk: the published package's bytes. */
internal fun StandInServer.download(ex: HttpExchange) {
    val r = about.release
    val bytes = if (r != null && ex.requestURI.path == "/download/${r.md5}.apk") r.apk else null
    ex.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
    ex.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
    if (bytes != null) ex.responseBody.use { it.write(bytes) }
}
