package unnamed

import com.tencent.mmkv.MMKV

/**
 * Opens the MMKV store with ID not_clear at construction and exposes it as store.
 */
class NotClearStore {
    var store: MMKV

    init {
        store = MMKV.mmkvWithID("not_clear")
    }
}
