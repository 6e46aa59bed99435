/*
 * Suspending block that persists the current order of the home layout's OTP list. For each entry,
 * it writes the entry's index to the odr column of the accounts table. It also records in MMKV the
 * index of the default entry and of the entry needing verification. The coroutine scope it
 * receives is not used.
 */
package unnamed

import android.content.ContentValues
import com.bytedance.topgo.base.otp.AccountDb
import com.bytedance.topgo.widget.HomeOtpLayout
import kotlinx.coroutines.CoroutineScope

public class SaveOtpOrdersCoroutine(private val layout: HomeOtpLayout) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val otpCount = layout.mOtpList.size
        for (i in 0 until otpCount) {
            val otpBean = layout.mOtpList[i]
            // If several entries carry a flag, the last one's index is kept, because each write
            // overwrites the same key.
            if (otpBean.isDefault) {
                val otpSp = layout.mOtpSp
                otpSp.mmkv.putInt(otpSp.defaultOrderKey, i)
            }
            if (otpBean.isNeedVerify) {
                val otpSp = layout.mOtpSp
                otpSp.mmkv.putInt(otpSp.needVerifyOrderKey, i)
            }
            // persist the new position of the account
            val db: AccountDb = AccountDbProvider.getAccountDb()
            val id = otpBean.id
            val values = ContentValues()
            values.put("_id", id)
            values.put("odr", i)
            // There is one update per entry, matched by _id; an id with no matching row changes
            // nothing.
            db.database.update("accounts", values, "_id = $id", null)
        }
        val logTag = layout.logTag
        StringBuilder(" sort end otplist = ").append(layout.mOtpList).toString()
        CommonUtils.logInfo(logTag)
    }
}
