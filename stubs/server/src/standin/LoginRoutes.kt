// Stand-in for the company's server (login part): token login from a deep link, third-party sign-in
// (providers list and the code exchange), the user agreement and signing it again, the SPA knock (detect / authorize), and a
// login setting that can be switched off (answers 404) — all from the tenant's in-memory state.
package standin

import standin.StandInServer.Companion.str

class LoginState {
    /** One-time login tokens (as in corplink://login?token=) -> user. */
    val tokens = mutableMapOf<String, User>()
    /** DingTalk sign-in: app id handed to the app, state per request, DingTalk account -> user. */
    val dingtalkAppId = "dingstandin"
    val states = mutableSetOf<String>()
    val dingtalkUsers = mutableMapOf("alice" to "alice")
    /** SPA knock: asked for when on; the administrator's authorization code. */
    var spaEnable = false
    var spaCode = Tenant.randomToken().take(8)
    /** The knock-token of each request that carried one (the app sends its knocked code with each request). */
    val knockTokens: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    var settingMissing = false
    /** Accounts that must sign the agreements again (as when the company changes them): /api/setting says must_resign. */
    val mustResign = mutableSetOf<String>()
}

internal fun StandInServer.loginRoutes() {
    val t = tenant
    val s = t.login
    val setting = open["GET /api/login/setting"]!!
    open["GET /api/login/setting"] = { c -> if (s.settingMissing) null else setting(c) }
    open["POST /api/login/token"] = { c ->
        val u = s.tokens.remove(c.body.str("token") ?: "")
        if (u == null) fail(10200020, "The login link has expired") else signedIn(c, u)
    }
    open["GET /api/login/third/list"] = {
        val state = Tenant.randomToken().also { s.states += it }
        ok(listOf(mapOf("alias" to "dingtalk", "appid" to s.dingtalkAppId, "scope" to "snsapi_login", "state" to state,
            "full_title" to "DingTalk", "custom" to false)))
    }
    open["POST /api/login/third/code"] = { c ->
        // The stand-in DingTalk's code is "dingtalk:<app id>:<DingTalk account>".
        val parts = (c.body.str("code") ?: "").split(':')
        val u = if (parts.size == 3 && parts[1] == s.dingtalkAppId && s.states.remove(c.body.str("state")))
            t.user(s.dingtalkUsers[parts[2]]) else null
        if (c.body.str("platform") != "dingtalk" || u == null) fail(10200021, "Third-party sign-in failed") else signedIn(c, u)
    }
    val agreements = listOf(mapOf("id" to "privacy", "copy" to "${t.name} privacy policy", "required" to true, "agreed" to false,
        "link" to "<a href=\"$baseUrl/h5/privacy\">《${t.name} privacy policy》</a>"))
    open["GET /api/v1/config/agreement"] = {
        ok(mapOf("enable" to true, "privacy_policy" to "<h1>${t.name} privacy policy</h1><p>${t.name} keeps your account, device and connection records.</p>",
            "user_agreement" to "<h1>${t.name} user agreement</h1><p>Use the company's network for work only.</p>",
            "agreement_list" to agreements))
    }
    authed["GET /api/v2/agreement/signlist"] = {
        ok(mapOf("all_protocol_link" to agreements.joinToString("") { "《${it["copy"]}》" },
            "all_protocol_keys" to agreements.joinToString(",") { it["id"] as String }))
    }
    authed["POST /api/v2/agreement/sign"] = { c ->
        val ids = c.body.getAsJsonArray("ids")?.map { it.asString }.orEmpty()
        if (agreements.all { it["id"] in ids }) s.mustResign -= c.session!!.user.account
        ok(mapOf("result" to "success"))
    }
    knock["GET /api/spa/knock/detect"] = { mapOf("code" to 0, "data" to mapOf("enable" to s.spaEnable)) }
    knock["POST /api/spa/knock/auth"] = { c ->
        if (c.body.str("code") == s.spaCode) mapOf("code" to 0, "data" to mapOf("enable" to true))
        else mapOf("code" to 10110711, "data" to mapOf("enable" to true))
    }
}
