package unnamed

import com.tencent.mmkv.MMKV

/** The "Global" store of one-time flags: tips shown, never-ask answers, dialogs opted out of. */
class PreferenceStore {
    val preferences: MMKV = MMKV.mmkvWithID("Global")
}
