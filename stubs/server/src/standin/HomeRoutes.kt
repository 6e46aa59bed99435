// Stand-in for the company's server (home page part): banners and their clicks, the SDK
// configuration, the security-check configuration and the reports the device sends back
// (security checks, device details, netstat actions, log-collection results, the internal address).
package standin

internal fun StandInServer.homeRoutes() {
    val t = tenant
    authed["GET /api/v1/config/banner"] = {
        ok(mapOf("banner_id" to "b1", "interval" to 5, "items" to t.banners))
    }
    authed["GET /api/v1/config/banner/click"] = { c ->
        val link = c.query["link"]
        if (t.banners.none { it["link"] == link }) fail(10600001, "No such banner") else { t.bannerClicks += link!!; ok(null) }
    }
    open["GET /api/v1/config/mobile"] = { ok(mapOf("system_push_enable" to t.systemPushEnable)) }
    authed["GET /api/security/config"] = { ok(t.securityChecks) }
    authed["POST /api/security/report"] = { c ->
        t.reports += mapOf("user" to c.session!!.user.account, "report" to c.body.toString())
        ok(mapOf("result" to "success"))
    }
    for (kind in listOf("report", "netstat", "log_collect", "internal_ip")) authed["POST /api/device/$kind"] = { c ->
        t.reports += mapOf("user" to c.session!!.user.account, kind to c.body.toString())
        ok(mapOf("result" to "success"))
    }
}
