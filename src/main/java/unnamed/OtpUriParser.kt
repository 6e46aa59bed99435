/*
 * Turns otpauth strings into android.net.Uri through one private parse step shared by both
 * getters, so a foreign prefix or a parse failure gives null instead of an exception.
 */
package unnamed

import android.net.Uri

/**
 * Reads otpauth URIs (otpauth://totp/Issuer:account?secret=...&issuer=...&algorithm=...&digits=...&period=...).
 * Anything else gives null.
 */
object OtpUriParser {
    const val TAG = "OtpUriParser"

    private fun parse(otpUrl: String?): Uri? {
        if (otpUrl == null || !otpUrl.startsWith("otpauth://")) {
            return null
        }
        return try {
            // The whole string is percent-decoded first, so an escaped colon such as Acme%3Aalice
            // still splits issuer from account.
            Uri.parse(Uri.decode(otpUrl))
        } catch (e: Exception) {
            CommonUtils.logError(TAG, "[-] failed to parse otp url", e)
            null
        }
    }

    /** The label without its issuer prefix. */
    fun getAccountName(otpUrl: String?): String? {
        val label = parse(otpUrl)?.path?.removePrefix("/") ?: return null
        // Example: path /Acme:alice gives alice, a label without a colon comes back whole, and a
        // blank result turns into null.
        return label.substringAfter(':').trim().ifEmpty { null }
    }

    /** The issuer parameter, else the label's prefix. */
    fun getIssuer(otpUrl: String?): String? {
        val uri = parse(otpUrl) ?: return null
        val issuer = uri.getQueryParameter("issuer")
        if (!issuer.isNullOrEmpty()) {
            return issuer
        }
        val label = uri.path?.removePrefix("/") ?: return null
        return if (label.contains(':')) label.substringBefore(':') else null
    }
}
