// Stand-in for the company's server (Wi-Fi part): employee and wired Wi-Fi credentials per user,
// password resets, and guest-device tokens that an employee verifies by scanning.
package standin

internal fun StandInServer.wifiRoutes() {
    val t = tenant
    fun password(kind: String, account: String) = t.wifiPasswords.getOrPut("$kind:$account") { Tenant.randomToken().take(10) }
    fun credentials(kind: String, account: String, ssids: List<String>) = mapOf("status" to t.wifiStatus, "enable" to true,
        "account" to account, "password" to password(kind, account), "decrypt_password" to password(kind, account), "hide_password" to false,
        "support_auth_types" to listOf("peap"), "trusted_server_names" to listOf("radius.standin.test"),
        "ssid_list" to ssids.map { mapOf("name" to it, "is_hide" to false) })
    val guestSetting = authed.getValue("GET /api/v1/wifi/setting")
    authed["GET /api/v1/wifi/setting"] = { c ->
        val account = c.session!!.user.account
        @Suppress("UNCHECKED_CAST")
        ok(guestSetting(c)!!.data as Map<String, Any?> + mapOf("employee_setting" to credentials("employee", account, listOf("StandIn-Staff", "StandIn-Staff-5G")),
            "wired_setting" to credentials("wired", account, emptyList()), "remove_credential_on_logout" to false))
    }
    for (kind in listOf("employee", "wired")) {
        authed["POST /api/v1/wifi/$kind/password/reset"] = { c ->
            if (t.wifiStatus != 0) fail(10500001, "Licence expired")
            else { t.wifiPasswords.remove("$kind:${c.session!!.user.account}"); ok(emptyMap<String, Any>()) }
        }
    }
    authed["POST /api/v1/wifi/guest/token/verify"] = { c ->
        val token = c.body.get("token")?.asString
        val id = c.body.get("id")?.asString
        val mine = t.guestRecords.filter { it["applicant"] == c.session!!.user.account }
        when {
            token == null || token !in t.guestTokens -> fail(10500002, "Unknown or used guest token")
            id == null -> ok(mapOf("need_select" to mine.isNotEmpty(),
                "accounts" to mine.map { it.filterKeys { k -> k in setOf("id", "account", "mobile", "reason") } }))
            mine.none { it["id"] == id } -> fail(10500003, "No such guest application")
            else -> { t.guestTokens.remove(token); ok(emptyMap<String, Any>()) }
        }
    }
}
