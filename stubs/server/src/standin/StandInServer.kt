// Stand-in for the company's server: a small HTTPS server on loopback that answers the app's API
// from the in-memory Tenant, wrapped as BaseResponse {code, message, action, data}.
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class StandInServer private constructor(private val server: HttpsServer, val tenant: Tenant, val certPem: String) {
    val port: Int get() = server.address.port
    val baseUrl: String get() = "https://127.0.0.1:$port"
    val cast = CastRooms()
    val about = AboutState()

    fun stop() { server.stop(0); vpn.close() }

    internal class Reply(val code: Int, val message: String, val data: Any?, val action: String = "toast")

    internal class Call(val ex: HttpExchange, val body: JsonObject, val query: Map<String, String>, val session: Session?)

    internal fun ok(data: Any?) = Reply(0, "ok", data)
    internal fun fail(code: Int, message: String, action: String = "toast") = Reply(code, message, null, action)
    private val success = mapOf("result" to "success")

    /** Routes: "METHOD path" -> handler; handlers marked with a session need the session cookie (and csrf-token on POST). */
    internal val open = mutableMapOf<String, (Call) -> Reply?>()
    internal val authed = mutableMapOf<String, (Call) -> Reply?>()
    /** Routes answering a bare object (no BaseResponse wrapper). */
    internal val knock = mutableMapOf<String, (Call) -> Any>()
    val vpn = VpnGateway()
    val ws = WsHub()

    init {
        val t = tenant
        open["POST /api/activate/ping"] = { c ->
            if (c.body.str("code") != t.code) fail(10100001, "Unknown company code")
            else ok(mapOf("name" to t.name, "domain" to baseUrl, "backup_domain" to "", "enable_backup_domain" to false,
                "enable_self_signed" to true, "cert" to certPem, "spa_enable" to t.login.spaEnable))
        }
        open["GET /api/activate/privacy"] = { c ->
            ok(mapOf("content" to "${t.name} privacy notice for ${c.query["scenario"] ?: "app"}", "enable" to true))
        }
        open["GET /api"] = { ok(mapOf("name" to t.name)) }
        open["GET /api/ping"] = { ok("pong") }
        open["GET /api/login/setting"] = {
            ok(mapOf("login_orders" to listOf("feilian", "ldap", "dingtalk"), "enable_ldap" to true, "enable_corplink" to true,
                "login_account" to listOf("userid", "email", "mobile"), "login_user_id_name" to "Account",
                "login_ldap_name" to "Directory", "forget_password" to mapOf("type" to "tips", "hint" to "Ask IT at it@standin.test")))
        }
        open["POST /api/lookup"] = { c ->
            val u = t.user(c.body.str("account"))
            when {
                u == null -> fail(10200001, "No such account")
                u.ldap -> fail(10200002, "This account signs in through the directory")
                else -> ok(mapOf("auth" to (if (u.useStartPassword) listOf("init_password") else listOf("password")) + u.mfa,
                    "mfa" to u.mfa.isNotEmpty()))
            }
        }
        open["POST /api/login"] = { c -> login(c, ldap = c.body.str("platform") == "ldap") }
        open["POST /api/login/code/send"] = { c ->
            val u = t.pending[c.body.str("account") ?: ""]
            if (u == null) fail(10200010, "Sign in with the password first")
            else { t.newCode(u.email); ok(emptyMap<String, Any>()) }
        }
        open["POST /api/login/code/verify"] = { c ->
            val id = c.body.str("account") ?: ""
            val u = t.pending[id]
            if (u == null || !t.takeCode(u.email, c.body.str("code"))) fail(10200011, "Wrong or expired code")
            else { t.pending.remove(id); signedIn(c, u) }
        }
        authed["GET /api/info/me"] = { c ->
            val u = c.session!!.user
            ok(mapOf("full_name" to u.fullName, "email" to u.email, "mobile" to u.mobile, "id" to u.id, "avatar" to "",
                "use_start_password" to u.useStartPassword, "force_password_change" to false))
        }
        authed["GET /api/tenant/config"] = { ok(mapOf("password_disable" to t.passwordDisable)) }
        authed["GET /api/setting"] = { c ->
            ok(mapOf("tenant_name" to t.name, "is_update" to false, "server_version" to t.serverVersion,
                "must_resign" to (c.session!!.user.account in t.login.mustResign),
                "vpn_split_only" to false, "vpn_domain" to "standin.test", "vpn_status" to t.vpnStatus, "vpn_enable" to t.vpnEnable,
                "vpn_list_refresh_duration" to 300, "vpn_udp_test_enabled" to false, "update" to mapOf("is_update" to false)))
        }
        authed["GET /api/vpn/list"] = { ok(t.vpnNodes(port, vpn.port)) }
        authed["GET /api/lab"] = { ok(t.apps.filter { it["pin"] == true }) }
        authed["GET /api/application/list"] = { ok(mapOf("applications" to t.apps)) }
        authed["GET /api/application/search"] = { c ->
            val key = c.query["key"] ?: ""
            ok(mapOf("applications" to t.apps.filter { (it["title"] as String).contains(key, ignoreCase = true) }))
        }
        authed["GET /api/application/group"] = { ok(mapOf("items" to t.groups)) }
        authed["POST /api/password/set"] = { c ->
            val u = c.session!!.user
            val p = c.body.str("password")
            if (!u.useStartPassword) fail(10300001, "Password already set")
            else if (p.isNullOrEmpty()) fail(10300002, "Password required")
            else { u.password = p; u.useStartPassword = false; ok(success) }
        }
        authed["POST /api/password/reset"] = { c ->
            val u = c.session!!.user
            val p = c.body.str("password")
            if (!u.passwordMatches(c.body.str("old_password"))) fail(10300003, "Old password is wrong")
            else if (p.isNullOrEmpty()) fail(10300002, "Password required")
            else { u.password = p; ok(success) }
        }
        authed["POST /api/mfa/code/send"] = { c ->
            val u = c.session!!.user
            t.newCode(if (c.body.str("code_type") == "mobile") u.mobile else u.email)
            ok(success)
        }
        authed["POST /api/mfa/code/verify"] = { c ->
            val u = c.session!!.user
            val to = if (c.body.str("code_type") == "mobile") u.mobile else u.email
            if (t.takeCode(to, c.body.str("code"))) ok(success) else fail(10400001, "Wrong or expired code")
        }
        authed["POST /api/info/code/send"] = { c ->
            val to = c.body.str("account")
            if (to.isNullOrEmpty()) fail(10400002, "Number required") else { t.newCode(to); ok(success) }
        }
        authed["POST /api/info/change"] = { c ->
            val to = c.body.str("identity") ?: ""
            if (!t.takeCode(to, c.body.str("code"))) fail(10400001, "Wrong or expired code")
            else { c.session!!.user.mobile = to; ok(success) }
        }
        authed["POST /api/feedback"] = { c ->
            t.feedback += multipart(c.ex, c.bodyText)
            ok("received")
        }
        authed["GET /api/v1/wifi/setting"] = {
            ok(mapOf("guest_setting" to mapOf("status" to 0, "enable" to true, "wifi_name" to "StandIn-Guest", "expiration" to 24,
                "has_account" to true, "input_types" to t.guestInputTypes, "is_notify_by_sms" to false,
                "enable_qr" to true, "enable_pass" to true)))
        }
        authed["POST /api/v1/wifi/guest/apply"] = { c ->
            val now = System.currentTimeMillis() / 1000
            val rec = mutableMapOf<String, Any?>("id" to (t.guestRecords.size + 1).toString(), "account" to "guest${t.guestRecords.size + 1}",
                "password" to Tenant.randomToken().take(8), "mobile" to c.body.str("mobile"), "reason" to c.body.int("reason"),
                "wifi_name" to "StandIn-Guest", "status" to 2, "type" to (c.body.int("notify_type") ?: 2),
                "time" to (c.body.long("time") ?: now), "period" to 24, "applicant" to c.session!!.user.account)
            t.guestRecords += rec
            ok(rec)
        }
        authed["GET /api/v1/wifi/guest/records"] = { c ->
            val mine = t.guestRecords.filter { it["applicant"] == c.session!!.user.account }
            val size = c.query["page_size"]?.toIntOrNull() ?: 20
            val offset = c.query["page"]?.toIntOrNull() ?: 0  // the app pages by offset: 0, page_size, ...
            ok(mapOf("items" to mine.drop(offset).take(size), "count" to mine.size))
        }
        authed["POST /api/v2/p/otp"] = { c -> ok(otpInfo(c.session!!.user)) }
        wifiRoutes()
        webRoutes()
        authed["GET /api/emgr/cast_screen/room"] = { ok(cast.tree()) }
        authed["POST /api/emgr/cast_screen/bind"] = { c ->
            if (cast.bind(c.body.str("room_id"), c.body.str("sn"), c.body.str("mac"), c.body.str("device_name")) == null) fail(10600001, "No such room") else ok(success) }
        open["GET /api/emgr/cast_screen/pin"] = { c -> cast.lookup(c.query["code"], "127.0.0.1", port)?.let { ok(it) } ?: fail(10600002, "No receiver has this cast code") }
        loginRoutes()
        homeRoutes()
        accountRoutes()
        diagRoutes()
        vpnRoutes()
        aboutRoutes()
        authed["GET /api/logout"] = { c -> tenant.sessions.values.remove(c.session); ok(emptyMap<String, Any>()) }
    }

    private fun login(c: Call, ldap: Boolean): Reply {
        val u = tenant.user(c.body.str("account"))
        if (u == null || u.ldap != ldap || !u.passwordMatches(c.body.str("password"))) return fail(10200003, "Wrong account or password")
        if (u.mfa.isEmpty()) return signedIn(c, u)
        tenant.pending[u.account] = u
        return ok(mapOf("login_result" to "mfa", "auth" to u.mfa))
    }

    internal fun signedIn(c: Call, u: User): Reply {
        val id = tenant.openSession(u)
        c.ex.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=$id; Path=/; Secure; HttpOnly")
        c.ex.responseHeaders.add("Set-Cookie", "csrf-token=${tenant.sessions[id]!!.csrf}; Path=/; Secure")
        return ok(mapOf("login_result" to "success", "url" to u.otpUrl("StandIn"), "auth" to emptyList<String>(),
            "timestamp" to System.currentTimeMillis() / 1000))
    }

    private val Call.bodyText: String get() = ex.getAttribute("body") as String

    internal fun sessionOf(ex: HttpExchange): Session? = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
        .associate { it.trim().substringBefore('=') to it.trim().substringAfter('=') }[SESSION_COOKIE]?.let { tenant.sessions[it] }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimEnd('/').ifEmpty { "/" }
        val key = "${ex.requestMethod} $path"
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        ex.setAttribute("body", text)
        val body = runCatching { gson.fromJson(text, JsonObject::class.java) }.getOrNull() ?: JsonObject()
        val query = ex.requestURI.rawQuery?.split('&')?.filter { '=' in it }
            ?.associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") } ?: emptyMap()
        val session = sessionOf(ex)
        ex.requestHeaders.getFirst("knock-token")?.let { tenant.login.knockTokens += it }
        val raw = synchronized(tenant) { knock[key]?.invoke(Call(ex, body, query, session)) }
        val reply = if (raw != null) Reply(0, "ok", raw) else synchronized(tenant) {
            open[key]?.invoke(Call(ex, body, query, session)) ?: authed[key]?.let { h ->
                when {
                    session == null -> fail(10000401, "Please sign in again", "logout")
                    ex.requestMethod == "POST" && ex.requestHeaders.getFirst("csrf-token") != session.csrf -> fail(10000403, "Bad csrf-token")
                    else -> h(Call(ex, body, query, session))
                }
            }
        }
        val out = if (raw != null) gson.toJson(raw) else if (reply == null) "{\"code\":404,\"message\":\"not found\"}" else
            gson.toJson(mapOf("code" to reply.code, "message" to reply.message, "action" to reply.action, "data" to reply.data))
        val bytes = out.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val SESSION_COOKIE = "session"
        const val COMPANY_CODE = "standin"
        private val gson = GsonBuilder().disableHtmlEscaping().create()

        internal fun JsonObject.str(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString
        private fun JsonObject.int(k: String) = str(k)?.toIntOrNull()
        private fun JsonObject.long(k: String) = str(k)?.toLongOrNull()

        /** The text parts of a multipart/form-data body (file parts give their size). */
        private fun multipart(ex: HttpExchange, text: String): Map<String, String> {
            val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "") ?: return emptyMap()
            if (boundary.isEmpty()) return emptyMap()
            return text.split("--$boundary").mapNotNull { part ->
                val name = Regex("name=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
                val value = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n")
                name to (if ("filename=" in part.substringBefore("\r\n\r\n")) "${value.length} bytes" else value)
            }.toMap()
        }

        /** Starts the stand-in on 127.0.0.1:port (0 picks a free port), with the PEM files in dir. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 8443, dir: File = File("stubs/server")): StandInServer {
            val certPem = File(dir, "cert.pem").readText()
            val keyDer = Base64.getMimeDecoder().decode(File(dir, "key.pem").readText().replace(Regex("-----[A-Z ]+-----"), ""))
            val key = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(keyDer))
            val cert = CertificateFactory.getInstance("X.509").generateCertificate(certPem.byteInputStream())
            val ks = KeyStore.getInstance("PKCS12").apply { load(null); setKeyEntry("standin", key, CharArray(0), arrayOf(cert)) }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, CharArray(0)) }
            val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
            val https = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
            https.httpsConfigurator = HttpsConfigurator(ssl)
            val s = StandInServer(https, Tenant(COMPANY_CODE, "Stand-in Company"), certPem)
            https.createContext("/") { ex -> ex.use { s.handle(it) } }
            https.createContext("/download/") { ex -> ex.use { s.download(it) } }
            https.createContext("/api/ws/socket") { ex -> s.ws.upgrade(ex, s.sessionOf(ex)?.user?.account) }
            https.start()
            return s
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.firstOrNull()?.toInt() ?: 8443)
            println("Stand-in server at ${s.baseUrl} (company code $COMPANY_CODE)")
        }
    }
}
