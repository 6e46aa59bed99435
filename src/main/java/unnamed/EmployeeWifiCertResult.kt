package unnamed

import com.google.gson.annotations.SerializedName

/** The employee's EAP-TLS certificate: status 1 issued, 0 none; cert and caCert are base64 DER. */
class EmployeeWifiCertResult {
    @SerializedName("status") var status = 0
    @SerializedName("cert") var cert: String? = null
    @SerializedName("ca_cert") var caCert: String? = null
    @SerializedName("expire_at") var expireAt = 0L
}
