// Stand-in for the company's server (network diagnosis part): the private addresses the diagnosis checks.
package standin

internal fun StandInServer.diagRoutes() {
    val t = tenant
    authed["GET /api/v1/it/net_diagnose/detail"] = {
        ok(mapOf("private_network_enable" to t.privateNetworks.isNotEmpty(), "private_network_list" to t.privateNetworks))
    }
}
