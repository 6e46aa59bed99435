// Stand-in for the company's server (scan and web part): QR logins that a signed-in phone confirms or cancels.
// A web sign-in page asks for a QR login (GET /api/token/verify/new) and shows its view URL as a QR code.
package standin

import standin.StandInServer.Companion.str
import java.util.WeakHashMap

/** One QR login: its state ("waiting", "scanned", "confirmed", "cancelled"), the CSRF token given to the phone and who confirmed. */
class ScanLogin(var state: String = "waiting", var csrf: String? = null, var account: String? = null)

class WebState {
    val scanLogins = mutableMapOf<String, ScanLogin>()
}

private val webStates = WeakHashMap<Tenant, WebState>()
val StandInServer.web: WebState get() = synchronized(webStates) { webStates.getOrPut(tenant) { WebState() } }

/** The URL a web sign-in page shows as its QR code. */
fun StandInServer.newScanLogin(): String {
    val token = Tenant.randomToken()
    synchronized(tenant) { web.scanLogins[token] = ScanLogin() }
    return "$baseUrl/api/token/verify/view?token=$token"
}

internal fun StandInServer.webRoutes() {
    val w = web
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
