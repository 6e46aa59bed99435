// Stand-in for the company's server (Wi-Fi part): employee and wired Wi-Fi credentials per user,
// password resets, guest-device tokens that an employee verifies by scanning, and the employee's EAP-TLS
// certificate: a PKCS#10 request, checked against its own key and the account, signed by the stand-in's CA.
package standin

import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.pkcs.CertificationRequest
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.Date
import standin.StandInServer.Companion.str

internal fun StandInServer.wifiRoutes() {
    val t = tenant
    fun password(kind: String, account: String) = t.wifiPasswords.getOrPut("$kind:$account") { Tenant.randomToken().take(10) }
    fun credentials(kind: String, account: String, ssids: List<String>) = mapOf("status" to t.wifiStatus, "enable" to true,
        "account" to account, "password" to password(kind, account), "decrypt_password" to password(kind, account), "hide_password" to false,
        "support_auth_types" to if (kind == "employee") t.employeeAuthTypes else listOf("peap"), "trusted_server_names" to listOf("radius.standin.test"),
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

    val caKey = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
    val caName = X500Name("CN=StandIn Wi-Fi CA")
    val sha256WithRsa = AlgorithmIdentifier(ASN1ObjectIdentifier("1.2.840.113549.1.1.11"), DERNull.INSTANCE)
    fun issue(subject: X500Name, key: SubjectPublicKeyInfo, days: Long): X509Certificate {
        val tbs = V3TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(System.nanoTime())); setIssuer(caName); setSubject(subject); setSubjectPublicKeyInfo(key)
            setStartDate(Time(Date())); setEndDate(Time(Date(System.currentTimeMillis() + days * 86_400_000))); setSignature(sha256WithRsa)
        }.generateTBSCertificate()
        val signature = Signature.getInstance("SHA256withRSA").run { initSign(caKey.private); update(tbs.encoded); sign() }
        val der = DERSequence(ASN1EncodableVector().apply { add(tbs); add(sha256WithRsa); add(DERBitString(signature)) }).encoded
        return CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream()) as X509Certificate
    }
    val ca = issue(caName, SubjectPublicKeyInfo.getInstance(caKey.public.encoded), 3650)
    val issued = mutableMapOf<String, X509Certificate>()
    fun certReply(cert: X509Certificate?) = mapOf("status" to if (cert == null) 0 else 1, "expire_at" to (cert?.notAfter?.time ?: 0) / 1000,
        "cert" to cert?.let { Base64.getEncoder().encodeToString(it.encoded) }, "ca_cert" to Base64.getEncoder().encodeToString(ca.encoded))
    authed["GET /api/v1/wifi/employee/cert"] = { c -> ok(certReply(issued[c.session!!.user.account])) }
    authed["POST /api/v1/wifi/employee/cert/apply"] = { c ->
        val account = c.session!!.user.account
        val csr = runCatching { CertificationRequest.getInstance(Base64.getDecoder().decode(c.body.str("csr"))) }.getOrNull()
        val info = csr?.certificationRequestInfo
        val signed = csr != null && runCatching {
            Signature.getInstance("SHA256withRSA").run {
                initVerify(KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(info!!.subjectPublicKeyInfo.encoded)))
                update(info.encoded); verify(csr.signature.bytes)
            }
        }.getOrDefault(false)
        when {
            t.wifiStatus != 0 -> fail(10500001, "Licence expired")
            !signed -> fail(10500004, "Malformed or badly signed certificate request")
            info!!.subject != X500Name("CN=$account") -> fail(10500005, "The request names another account")
            account in issued && c.body.get("force")?.asBoolean != true -> fail(10500006, "A certificate was issued already")
            else -> ok(certReply(issue(info.subject, info.subjectPublicKeyInfo, 365).also { issued[account] = it }))
        }
    }
}
