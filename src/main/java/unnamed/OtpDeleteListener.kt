/*
 * When the dialog is confirmed, deletes one OTP account row. It removes every stored OTP URL whose
 * secret and algorithm match that account, then saves the remaining URLs and the new row count. It
 * also updates the fragment's list. onOtpEmpty runs only when no rows remain and AppStore holds no
 * "otp" value.
 */
package unnamed

import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.fragment.HomeFragment

class OtpDeleteListener(private val fragment: HomeFragment, private val data: OTPBean) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val db = AccountDbProvider.getAccountDb()
        db.writableDatabase.delete("accounts", "_id = " + data.id, null)
        // The count is read after the delete, so it already excludes this account and is the value
        // saved below.
        val currentCount = db.getAccountCount()
        val otpPrefs = fragment.otpPrefsLazy.value
        val secret = data.secret
        val algorithm = data.algorithm
        val otpUrls = otpPrefs.getOtpUrls()
        val iterator = otpUrls.iterator()
        while (iterator.hasNext()) {
            val url = iterator.next()
            // Each URL is decoded before its query is parsed. A match needs equal secret and equal
            // algorithm, and two nulls also compare equal under ==.
            val parse = Uri.parse(Uri.decode(url))
            val havedAlgorithm = parse.getQueryParameter("algorithm")
            val havedSecret = parse.getQueryParameter("secret")
            if (secret == havedSecret && algorithm == havedAlgorithm) {
                iterator.remove()
            }
        }
        // The remaining list is written back as JSON even when nothing matched.
        val json = TopGoApplication.getGson().toJson(otpUrls)
        otpPrefs.mmkv.putString(otpPrefs.urlsKey, json)
        otpPrefs.mmkv.putInt(otpPrefs.countKey, currentCount)
        if (currentCount <= 0 && TextUtils.isEmpty(AppStore.getInstance().getString("otp", ""))) {
            fragment.onOtpEmpty()
        }
        val layout = fragment.requireBinding().otpLayout
        layout.mOtpList.remove(data)
        layout.refresh()
        dialog.cancel()
    }

}
