/*
 * Opens an encrypted MMKV store that belongs to the current organisation and user, and reads the
 * saved list of OTP URLs from it as JSON.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import com.tencent.mmkv.MMKV
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class OtpPreferences {

    var mmkv: MMKV
    val tag: String = "OtpCustomPreference"
    val countKey: String = "otp_count"
    val urlsKey: String = "otp_urls"

    val needVerifyOrderKey: String = "otp_need_verify_order"
    val needVerifyKey: String = "otp_need_verify"
    val defaultOrderKey: String = "default_otp_order"

    init {
        // An https activation code contributes only its host, so the store name does not change
        // with the URL's path.
        var corpcode = AppStore.getInstance().getString("activate_code", "")
        if (!TextUtils.isEmpty(corpcode)) {
            if (corpcode.startsWith("https://")) {
                val uri = Uri.parse(corpcode)
                corpcode = uri.host
            }
        }

        // The store ID is "otp_" + code + "_" + ur_id, taken from values read at construction. An
        // instance made before they change keeps using the old store.
        mmkv = MMKV.mmkvWithID(
            "otp_" + corpcode + "_" + AppStore.getInstance().getString("ur_id", ""),
            MMKV.SINGLE_PROCESS_MODE,
            "<MMKV_CRYPT_KEY>"
        )
    }

    fun getOtpUrls(): ArrayList<String> {
        var list: ArrayList<String> = ArrayList()

        val otpUrlsJson = mmkv.decodeString(this.urlsKey, "")
        // A missing or empty entry returns an empty list, and a parse failure is logged and also
        // yields an empty list.
        if (otpUrlsJson != null && otpUrlsJson.length > 0) {
            try {
                list = TopGoApplication.getGson().fromJson(
                    otpUrlsJson,
                    StringListTypeToken().type
                )
            } catch (e: Exception) {
                CommonUtils.logError(this.tag, "get otp url parse failed", e)
            }
        }

        return list
    }

    /**
     * This subclass captures ArrayList<String> so Gson keeps the element type that erasure would
     * otherwise lose.
     */
    class StringListTypeToken : TypeToken<ArrayList<String>>()
}
