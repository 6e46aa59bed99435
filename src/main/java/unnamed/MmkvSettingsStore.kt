/*
 * Writes the auto-disconnect type and time into a multi-process MMKV store, so other processes of
 * the app read the same values. Each setter looks the store up again by its id.
 */
package unnamed

import com.tencent.mmkv.MMKV

class MmkvSettingsStore {
    fun setAutoDisconnectType(type: Int) {
        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("auto_disconnect_type", type)
    }

    fun setAutoDisconnectTime(time: Long) {
        MMKV.mmkvWithID("multi_process_kv", MMKV.MULTI_PROCESS_MODE).encode("auto_disconnect_time", time)
    }
}
