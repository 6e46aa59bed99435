/*
 * Runs once a check reports whether Wi-Fi is enabled, then builds an enterprise WifiConfiguration
 * for the SSID and joins it through the helper's WifiManager. With tlsEnabled it uses EAP-TLS with
 * a Base64 CA certificate and a PKCS#12 client key. Otherwise it uses PEAP with MSCHAPv2, and on
 * Android 13 and later it takes CAs from a stored self-signed certificate, a bundled asset list or
 * the system store. After the network is added and enabled, a timeout task is posted and the
 * helper's supplicant receiver is registered, while failures go to the helper's listener.
 */
package unnamed

import android.content.IntentFilter
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiEnterpriseConfig
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.bytedance.topgo.utils.wifi.WifiConnectionReceiver
import com.bytedance.topgo.utils.wifi.WifiPeapConnErr
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import org.json.JSONArray

class WifiConnectAction(
    val helper: WifiManagerHelper,
    val tlsEnabled: Boolean,
    val ssid: String,
    val identity: String,
    val password: String,
    val caCert: String,
    val clientCert: String,
    val domainSuffix: String?,
    val hidden: Boolean,
    val domainList: List<String>?
) : ValueCallback<Boolean> {
    /**
     * Every failure is reported through helper.listener; when that listener is null, the failure
     * produces only a log line or nothing at all.
     */
    override fun onCallback(enabled: Boolean) {
        val sdkInt = Build.VERSION.SDK_INT
        // A false value means Wi-Fi is not on, so the code skips straight to reporting
        // ERR_ENABLE_WIFI at the bottom.
        if (enabled == true) {
            // Stays null unless the connect request succeeds and the helper holds a supplicant
            // receiver; only in that case is a broadcast receiver registered.
            var receiver: WifiConnectionReceiver? = null
            val configuration: WifiConfiguration
            if (tlsEnabled) {
                // EAP-TLS with CA certificate and client pkcs12 certificate
                configuration = WifiConfiguration()
                configuration.hiddenSSID = hidden
                // WifiManager expects a named SSID wrapped in double quotes; for example, Corp
                // becomes "Corp".
                configuration.SSID = TextHelper.concatThree("\"", ssid, "\"")
                // A null BSSID lets the configuration match any access point that advertises this
                // SSID.
                configuration.BSSID = null
                configuration.priority = 322
                configuration.preSharedKey = null
                configuration.allowedAuthAlgorithms.clear()
                // Each bitset is cleared before its bits are set, so only the listed values are
                // allowed; here key management is limited to 802.1X and WPA-EAP.
                configuration.allowedKeyManagement.clear()
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X)
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP)
                configuration.allowedGroupCiphers.clear()
                // Group ciphers accept CCMP, TKIP and both WEP key sizes, while pairwise ciphers
                // are limited to CCMP and TKIP.
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                configuration.allowedPairwiseCiphers.clear()
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                configuration.allowedProtocols.clear()
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                // EAP-TLS authenticates with a client certificate, so no phase 2 method, anonymous
                // identity or enterprise password is set.
                configuration.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.TLS)
                configuration.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.NONE)
                configuration.enterpriseConfig.setAnonymousIdentity(null)
                configuration.enterpriseConfig.setIdentity(identity)
                configuration.enterpriseConfig.setPassword(null)
                // setDomainSuffixMatch needs API 23 (M); on older releases, or when domainSuffix
                // is null, no suffix is applied.
                if (sdkInt >= Build.VERSION_CODES.M && domainSuffix != null) {
                    configuration.enterpriseConfig.setDomainSuffixMatch(domainSuffix)
                }
                val certificate: X509Certificate = try {
                    // caCert must be Base64 text of a certificate; a decode or parse failure
                    // reports ERR_COULD_NOT_CONNECT and returns before the current connection is
                    // dropped or a network is added.
                    val bytes = Base64.decode(caCert, Base64.DEFAULT)
                    CertificateFactory.getInstance("X.509")
                        .generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
                } catch (e: Exception) {
                    CommonUtils.logError(helper.tag, "failed to parse ca certificate", e)
                    helper.listener?.onConnectError(WifiPeapConnErr.ERR_COULD_NOT_CONNECT)
                    return
                }
                configuration.enterpriseConfig.setCaCertificate(certificate)
                val clientKey = try {
                    // Here the password unlocks the PKCS#12 bundle rather than serving as an EAP
                    // password; bad data or a wrong password ends the attempt in the same way as a
                    // bad CA.
                    CertUtils.parsePkcs12(clientCert, password)
                } catch (e: Exception) {
                    CommonUtils.logError(helper.tag, "failed to parse client pkcs12 certificate", e)
                    helper.listener?.onConnectError(WifiPeapConnErr.ERR_COULD_NOT_CONNECT)
                    return
                }
                // The private key and certificate from the parsed bundle together form the client
                // credential set on the enterprise config.
                configuration.enterpriseConfig.setClientKeyEntry(clientKey.privateKey, clientKey.certificate)
            } else {
                // PEAP with MSCHAPv2
                configuration = WifiConfiguration()
                configuration.SSID = TextHelper.concatThree("\"", ssid, "\"")
                configuration.BSSID = null
                configuration.priority = 322
                configuration.hiddenSSID = hidden
                configuration.preSharedKey = null
                configuration.allowedAuthAlgorithms.clear()
                configuration.allowedKeyManagement.clear()
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X)
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP)
                configuration.allowedGroupCiphers.clear()
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                configuration.allowedPairwiseCiphers.clear()
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                configuration.allowedProtocols.clear()
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                // PEAP carries MSCHAPv2 inside the tunnel, so identity and password are both set
                // and no client key is used.
                configuration.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP)
                configuration.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2)
                configuration.enterpriseConfig.setAnonymousIdentity(null)
                configuration.enterpriseConfig.setIdentity(identity)
                configuration.enterpriseConfig.setPassword(password)
                // CA selection and the domain list apply only on API 33 (TIRAMISU) and later; on
                // older releases this PEAP config gets neither.
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    // A stored self-signed certificate takes precedence; an empty value falls
                    // through to the asset list or the system list.
                    val certString = AppStore.getInstance().getString("self_signed_cert", "")
                    CommonUtils.logDebug(helper.tag, "certString :" + certString)
                    if (!TextUtils.isEmpty(certString)) {
                        try {
                            val certFromString = HttpsClientUtil.getCertFromString(certString)
                            // A null result leaves the CA unset, and any exception is only logged,
                            // so the connection attempt still goes ahead.
                            if (certFromString != null) {
                                configuration.enterpriseConfig.setCaCertificate(certFromString as X509Certificate)
                            }
                        } catch (e: Exception) {
                            CommonUtils.logError(helper.tag, "set certificate error:", e)
                        }
                    } else {
                        try {
                            // On API 34 and later, a bundled JSON array of trusted CAs is
                            // preferred, and the system store is used only when that asset reads
                            // as empty.
                            val list = if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                val app = TopGoApplication.instance
                                val trustCaJson = helper.readAssetFile("wifi_cert_trust_ca.json", app)
                                if (!TextUtils.isEmpty(trustCaJson)) {
                                    helper.parseCertificates(JSONArray(trustCaJson))
                                } else {
                                    val systemCerts = helper.getSystemCaCertificates()
                                    // keep at most the first 100 system certificates
                                    if (systemCerts.size >= 100) {
                                        systemCerts.subList(100, systemCerts.size).clear()
                                    }
                                    systemCerts
                                }
                            } else {
                                // Below API 34, the whole system list is passed on without
                                // trimming.
                                helper.getSystemCaCertificates()
                            }
                            CommonUtils.logDebug(helper.tag, "systemCacerts size :" + list.size)
                            // A failure while reading, parsing or setting the list is only logged,
                            // and the configuration continues without these CAs.
                            configuration.enterpriseConfig.setCaCertificates(list.toTypedArray())
                        } catch (e: Exception) {
                            CommonUtils.logError(helper.tag, "set server ca or system certificate error:", e)
                        }
                    }
                    if (domainList != null) {
                        // Domains are joined with semicolons, the multi-suffix form that
                        // setDomainSuffixMatch accepts; for example, [a.com, b.com] gives
                        // a.com;b.com.
                        configuration.enterpriseConfig.setDomainSuffixMatch(domainList.joinToString(";"))
                    }
                }
            }

            // Drops the current connection before the new network is added and enabled, on both
            // the TLS and the PEAP path.
            helper.wifiManager.disconnect()

            // addNetwork reports failure with -1, and a thrown exception is mapped to the same -1,
            // so one check below covers both cases.
            val wifiId = try {
                helper.wifiManager.addNetwork(configuration)
            } catch (e: Exception) {
                CommonUtils.logError(helper.tag, "add netowrk error :", e)
                -1
            }

            TextHelper.logIndexed("connectToWifi Network ID: ", wifiId, helper.tag)
            // In the pair, first is success and second is the network id. An id of -1 fails at
            // once, and a refused enableNetwork fails with the id kept. Otherwise reconnect is
            // triggered and the result counts as success.
            val result: Pair<Boolean, Int> = if (wifiId == -1) {
                Pair(false, wifiId)
            } else if (!helper.wifiManager.enableNetwork(wifiId, true)) {
                CommonUtils.logDebug(helper.tag, "connectToWifi enableNetwork false")
                Pair(false, wifiId)
            } else {
                helper.wifiManager.reconnect()
                Pair(true, wifiId)
            }

            // Success here only means the connect request was issued; the outcome is then handled
            // by the posted WifiPeapTimeoutTask and by the supplicant state receiver.
            if (result.first) {
                //after it connects start timeout
                helper.handler.postDelayed(WifiPeapTimeoutTask(this), helper.timeout)
                val context = helper.context
                // The helper's receiver is given this SSID and the connectivity manager before it
                // is registered for supplicant state changes.
                val supplicantReceiver = helper.supplicantReceiver
                if (supplicantReceiver != null) {
                    supplicantReceiver.ssid = ssid
                    supplicantReceiver.connectivityManager = helper.connectivityManager
                    receiver = supplicantReceiver
                }

                //listen for auth errors
                //注册 监听
                val filter = IntentFilter("android.net.wifi.supplicant.STATE_CHANGE")
                // Any exception from registerReceiver is discarded without logging, and the
                // timeout task already posted stays scheduled.
                if (receiver != null) {
                    try {
                        context.registerReceiver(receiver, filter)
                    } catch (e: Exception) {

                    }
                }
            } else {
                // A failure to add or to enable the network is reported as ERR_COULD_NOT_CONNECT.
                helper.listener?.onConnectError(WifiPeapConnErr.ERR_COULD_NOT_CONNECT)
            }
        } else {
            // Reached only when the callback says Wi-Fi is not enabled; in that case no
            // configuration is built.
            helper.listener?.onConnectError(WifiPeapConnErr.ERR_ENABLE_WIFI)
        }
    }
}
