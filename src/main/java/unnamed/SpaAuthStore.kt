/*
 * Keeps the SPA auth code in the MMKV instance with ID spa. Reads fall back to a default value
 * when the key is unset.
 */
package unnamed

import com.tencent.mmkv.MMKV

class SpaAuthStore {
    var mmkv: MMKV = MMKV.mmkvWithID("spa") // MMKV 存储文件名称
    fun getAuthCode(): String? {
        return mmkv.decodeString("key_spa_auth_code", "")
    }
    fun setAuthCode(
        authCode: String,
    ) {
        mmkv.encode("key_spa_auth_code", authCode)
    }
}
