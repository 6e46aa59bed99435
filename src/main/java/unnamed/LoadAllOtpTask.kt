/*
 * Reads every OTP account row from the account database into a new list. The cursor is closed in
 * finally even if reading a row throws, and an empty cursor yields an empty list.
 */
package unnamed

import com.bytedance.topgo.base.otp.AccountDb
import net.sqlcipher.Cursor

class LoadAllOtpTask {
    fun loadAllOtp(): ArrayList<Any?> {
        val db = AccountDbProvider.getAccountDb()
        val result = ArrayList<Any?>()
        val cursor: Cursor = db.queryAccounts()
        val accounts = ArrayList<Any?>()
        try {
            if (!AccountDb.isCursorEmpty(cursor)) {
                val count = cursor.count
                for (i in 0 until count) {
                    // Rows are read by absolute position, so row i of the cursor becomes entry i
                    // of the list.
                    cursor.moveToPosition(i)
                    accounts.add(db.readAccount(cursor))
                }
            }
        } finally {
            AccountDb.closeCursor(cursor)
        }
        result.addAll(accounts)
        return result
    }
}
