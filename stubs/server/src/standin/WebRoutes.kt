// Stand-in for the company's server (scan and web part): QR logins that a signed-in phone confirms or cancels.
// A web sign-in page asks for a QR login (GET /api/token/verify/new) and shows its view URL as a QR code.
package standin

import standin.StandInServer.Companion.str
import java.util.WeakHashMap

/** One QR login: its state ("waiting", "scanned", "confirmed", "cancelled"), the CSRF token given to the phone and who confirmed. */
class ScanLogin(var state: String = "waiting", var csrf: String? = null, var account: String? = null)

class WebState {
    val scanLogins = mutableMapOf<String, ScanLogin>()
    /** MFA pushes by message id: the account asked, the push's fields, and the answer ("confirm"/"cancel") once given. */
    val pushes = mutableMapOf<String, MutableMap<String, Any?>>()
}

private val webStates = WeakHashMap<Tenant, WebState>()
val StandInServer.web: WebState get() = synchronized(webStates) { webStates.getOrPut(tenant) { WebState() } }

/** The URL a web sign-in page shows as its QR code. */
fun StandInServer.newScanLogin(): String {
    val token = Tenant.randomToken()
    synchronized(tenant) { web.scanLogins[token] = ScanLogin() }
    return "$baseUrl/api/token/verify/view?token=$token"
}

/** A sign-in elsewhere asks [account] to approve it; returns the message id. */
fun StandInServer.newPush(account: String, device: String): String {
    val id = Tenant.randomToken()
    synchronized(tenant) {
        web.pushes[id] = mutableMapOf("account" to account, "message_id" to id, "expired_at" to System.currentTimeMillis() / 1000 + 120,
            "title" to "Sign-in request", "content" to "Approve the sign-in on $device", "source_device_name" to device, "source_ip" to "10.0.0.8")
    }
    return id
}

internal fun StandInServer.webRoutes() {
    val w = web
    authed["GET /api/v1/push/detail"] = { c ->
        ok(w.pushes.values.filter { it["account"] == c.session!!.user.account && it["answer"] == null }.map { it - "account" })
    }
    authed["POST /api/v1/mfa/verify"] = { c ->
        val push = w.pushes[c.body.str("message_id") ?: ""]
        if (push == null || push["account"] != c.session!!.user.account || push["answer"] != null) fail(10600002, "This request has expired")
        else { push["answer"] = c.body.str("check_result"); ok(mapOf("result" to "success")) }
    }
    open["GET /api/token/verify/new"] = { ok(mapOf("url" to newScanLogin())) }
    authed["POST /api/token/verify/ensure"] = { c ->
        val login = w.scanLogins[c.body.str("token") ?: ""]
        if (login == null || login.state != "waiting") fail(10600001, "This QR code has expired")
        else { login.state = "scanned"; login.csrf = Tenant.randomToken(); ok(mapOf("token" to login.csrf)) }
    }
    for ((path, state) in listOf("v2" to "confirmed", "cancel" to "cancelled")) {
        authed["POST /api/token/verify/$path"] = { c ->
            val login = w.scanLogins[c.body.str("token") ?: ""]
            if (login == null || login.state != "scanned" || login.csrf != c.body.str("csrf-token")) fail(10600001, "This QR code has expired")
            else { login.state = state; login.account = c.session!!.user.account; ok(mapOf("result" to "success")) }
        }
    }
}
