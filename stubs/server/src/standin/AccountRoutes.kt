// Stand-in for the company's server (account part): the second-factor types a user has, and the device
// status the app reports as it logs out — from the tenant's in-memory state.
package standin

internal fun StandInServer.accountRoutes() {
    val t = tenant
    authed["GET /api/mfa/type"] = { c -> ok(mapOf("types" to c.session!!.user.mfa.ifEmpty { listOf("email") })) }
    authed["POST /api/device/status"] = { c ->
        t.reports += mapOf("user" to c.session!!.user.account, "status" to c.body.toString())
        ok(mapOf("result" to "success"))
    }
}
