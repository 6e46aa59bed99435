// Stand-in for the company's server (state part): one tenant with its users, settings, apps,
// VPN nodes, guest Wi-Fi applications and received feedback, all kept in memory.
package standin

import java.security.MessageDigest
import java.security.SecureRandom

class User(
    val account: String, var password: String, val fullName: String, var email: String,
    var mobile: String, val id: Long, val ldap: Boolean = false, val mfa: List<String> = emptyList(),
    var useStartPassword: Boolean = false,
) {
    /** The TOTP secret (base32) handed out as otpauth:// after login. */
    val otpSecret: String = Tenant.base32(ByteArray(10).also { SecureRandom().nextBytes(it) })

    /** The app may send the password as typed or as lowercase hex SHA-256; a stored hash (a changed password) is compared as is. */
    fun passwordMatches(given: String?) = given != null &&
        (given == password || given == Tenant.sha256Hex(password) || Tenant.sha256Hex(given) == password)

    fun otpUrl(issuer: String) =
        "otpauth://totp/$issuer:$account?secret=$otpSecret&issuer=$issuer&digits=6&period=30&algorithm=SHA1"
}

class Session(val user: User, val csrf: String)

class Tenant(val code: String, val name: String) {
    val users = mutableListOf(
        User("alice", "Alice#2024", "Alice Example", "alice@standin.test", "13800000001", 1001),
        User("bob", "Bob#2024", "Bob Directory", "bob@standin.test", "13800000002", 1002, ldap = true),
        User("carol", "Carol#2024", "Carol Secure", "carol@standin.test", "13800000003", 1003, mfa = listOf("email")),
        User("dave", "Start#2024", "Dave Newcomer", "dave@standin.test", "13800000004", 1004, useStartPassword = true),
    )
    val sessions = mutableMapOf<String, Session>()
    /** Users who passed the password but still owe a code: account -> user. */
    val pending = mutableMapOf<String, User>()
    /** Codes "sent" by mail or SMS: destination -> code. Tests read them here. */
    val outbox = mutableMapOf<String, String>()
    val feedback = mutableListOf<Map<String, String>>()
    val guestRecords = mutableListOf<MutableMap<String, Any?>>()
    /** What a guest application asks for ("reason", "time"); none: the guest Wi-Fi screen needs no information. */
    var guestInputTypes = listOf("reason", "time")
    var passwordDisable = false
    /** The SDK config's system_push_enable: on, the app asks to turn notifications on. */
    var systemPushEnable = false
    var serverVersion = 2060
    var vpnEnable = true
    /** The VPN licence as /api/setting's vpn_status: -1 (vpn_enable decides), 0 valid, 2 expired. */
    var vpnStatus = -1
    /** Exits of the cloud location ("id", "name", "icon", "status_code" 0 = usable, "status_msg", "default"); none: no cloud location. */
    val vpnExports = mutableListOf<Map<String, Any?>>()
    /** Employee and wired Wi-Fi: licence status (0 valid, 2 expired) and passwords by "kind:account". */
    var wifiStatus = 0
    /** The employee Wi-Fi's auth types; "eap-tls" first: the app asks for a certificate. */
    var employeeAuthTypes = listOf("peap")
    val wifiPasswords = mutableMapOf<String, String>()
    /** Tokens of guest devices waiting on the portal for an employee to scan and admit them. */
    val guestTokens = mutableSetOf<String>()
    val login = LoginState()

    val apps = mutableListOf(
        app("wiki", "Wiki", "https://wiki.standin.test/", 1, pin = true),
        app("mail", "Mail", "https://mail.standin.test/", 1),
        app("hr", "HR portal", "https://hr.standin.test/", 2),
        app("git", "Git", "https://git.standin.test/", 0),
    )
    val banners = mutableListOf(mapOf("image" to "https://wiki.standin.test/banner.png", "link" to "https://wiki.standin.test/news"))
    val bannerClicks = mutableListOf<String>()
    /** Security checks the device runs, and the reports it has sent (security, device, netstat). */
    val securityChecks = mutableListOf(mapOf("type" to "root", "name" to "Rooted device"))
    val reports = mutableListOf<Map<String, String>>()
    /** Private addresses the network diagnosis checks (none: the check is left out). */
    val privateNetworks = mutableListOf<String>()
    val groups = mutableListOf(
        mapOf("id" to 1, "name" to "Office", "items" to listOf(mapOf("name" to "mail", "title" to "Mail", "link" to "https://mail.standin.test"))),
        mapOf("id" to 2, "name" to "People", "items" to listOf(mapOf("name" to "wiki", "title" to "Wiki", "link" to "https://wiki.standin.test"))))

    fun user(account: String?) = users.firstOrNull { it.account == account || it.email == account || it.mobile == account }

    fun newCode(destination: String): String = (100000 + SecureRandom().nextInt(900000)).toString().also { outbox[destination] = it }

    fun takeCode(destination: String, code: String?): Boolean = code != null && outbox[destination] == code && outbox.remove(destination) != null

    /** Opens a session for the user and returns its id (the session cookie's value). */
    fun openSession(user: User): String = randomToken().also { sessions[it] = Session(user, randomToken()) }

    /** Nodes answer on the stand-in's own loopback port; their WireGuard port is the VpnGateway's. */
    fun vpnNodes(port: Int, vpnPort: Int) = listOf(
        mapOf("name" to "Auto", "type" to "auto", "api_ip" to "127.0.0.1", "api_port" to port, "vpn_port" to vpnPort, "protocol_mode" to 0),
        mapOf("name" to "Local", "type" to "normal", "api_ip" to "127.0.0.1", "api_port" to port, "vpn_port" to vpnPort,
            "protocol_mode" to 2, "support_reconnect" to true, "mtu_detect_enable" to false, "mtu_detect_interval" to 60,
            "dis_conn_idle_enable" to false, "dis_conn_overtime_enable" to false, "dis_conn_detect_enable" to false),
    ) + vpnExports.take(1).map {
        mapOf("name" to "Cloud", "type" to "cloud", "api_ip" to "127.0.0.1", "api_port" to port, "vpn_port" to vpnPort, "protocol_mode" to 2)
    }

    companion object {
        fun app(name: String, title: String, link: String, group: Int, pin: Boolean = false) =
            mapOf("name" to name, "title" to title, "icon" to "", "link" to link, "group_id" to group, "pin" to pin)

        fun randomToken(): String = base32(ByteArray(20).also { SecureRandom().nextBytes(it) }).lowercase()

        fun sha256Hex(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

        fun base32(bytes: ByteArray): String {
            val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
            val sb = StringBuilder()
            var buffer = 0
            var bits = 0
            for (b in bytes) {
                buffer = (buffer shl 8) or (b.toInt() and 0xff)
                bits += 8
                while (bits >= 5) {
                    sb.append(alphabet[(buffer shr (bits - 5)) and 31]); bits -= 5
                }
            }
            if (bits > 0) sb.append(alphabet[(buffer shl (5 - bits)) and 31])
            return sb.toString()
        }
    }
}
